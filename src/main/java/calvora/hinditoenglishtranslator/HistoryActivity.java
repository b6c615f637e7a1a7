/*
 * Shows one saved table as a plain list. Subclasses choose the table by overriding table(), and
 * the rows are read only once, when the screen is created.
 */
package calvora.hinditoenglishtranslator;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/** The translations saved by saveHistory, newest first. */
public class HistoryActivity extends AppCompatActivity {

    protected String table() {
        return TranslationStore.HISTORY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ListView list = findViewById(R.id.list);
        // With no rows, the list hides itself and the empty view is shown instead.
        list.setEmptyView(findViewById(R.id.empty));
        TranslationStore store = new TranslationStore(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, store.rows(table())));
        store.close();
    }
}
