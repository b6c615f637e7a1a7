package calvora.hinditoenglishtranslator;

/**
 * State shared by the screens while the app runs, and the language pair stored on the first run.
 * lan1 is the input side (Hindi), lan2 the output side (English); str2 names lan1's language and
 * str1 names lan2's, as the labels in MainActivity show them.
 */
public class AppState {
    public static String translatedText = "";
    public static int adCounter = 1;
    public static int fontSize = 20;
    public static String themeColor;
    public static String inputColorHex;
    public static String translatedColorHex;

    public static String defaultLan1 = "hi";
    public static String defaultLan2 = "en";
    public static String defaultSpeakLan1 = "hi";
    public static String defaultSpeakLan2 = "en";
    public static String defaultStr1 = "English";
    public static String defaultStr2 = "Hindi";
}
