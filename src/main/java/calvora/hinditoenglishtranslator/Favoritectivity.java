package calvora.hinditoenglishtranslator;

/** The rows saved by the favorite button, newest first. */
public class Favoritectivity extends HistoryActivity {

    @Override
    protected String table() {
        return TranslationStore.FAVORITE;
    }
}
