// Stand-in for Firebase ML Vision's cloud text recognizer: the cloud service can't be had here, so
// it hands the image to Debian's tesseract in the hinted languages ("hi" is hin, "en" is eng).
package com.google.firebase.ml.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FirebaseVisionTextRecognizer {
    private final FirebaseVisionCloudTextRecognizerOptions options;

    public FirebaseVisionTextRecognizer(FirebaseVisionCloudTextRecognizerOptions options) {
        this.options = options;
    }

    public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        return new Task<>(() -> {
            List<String> languages = new ArrayList<>();
            for (String hint : options.languageHints) {
                languages.add(hint.equals("hi") ? "hin" : hint.equals("en") ? "eng" : hint);
            }
            List<String> command = new ArrayList<>(List.of("tesseract", image.getFile().getPath(), "stdout"));
            if (!languages.isEmpty()) {
                command.addAll(List.of("-l", String.join("+", languages)));
            }
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) {
                throw new IOException("tesseract failed with exit code " + process.exitValue());
            }
            return new FirebaseVisionText(text);
        });
    }
}
