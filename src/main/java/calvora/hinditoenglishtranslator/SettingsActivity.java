/*
 * Offers three colour spinners and one font-size spinner, each preset from the stored value, and
 * writes all four back together when Save is tapped. Colours are kept as ints taken from the
 * color_values resource, and a spinner position is used as an index into that array. So
 * color_names and color_values must list the same entries in the same order.
 */
package calvora.hinditoenglishtranslator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

/**
 * The four settings MainActivity reads from the default preferences. Save stores them and brings
 * MainActivity back recreated, so that its onCreate shows them.
 */
public class SettingsActivity extends AppCompatActivity {
    /**
     * Resolved colour ints in color_values order; filled before colorSpinner runs, since
     * colorSpinner matches stored values against them.
     */
    private int[] colors;
    private String[] sizes;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        TypedArray values = getResources().obtainTypedArray(R.array.color_values);
        colors = new int[values.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = values.getColor(i, 0);
        }
        // The typed array is pooled, so it is recycled once the colours have been copied out.
        values.recycle();
        sizes = getResources().getStringArray(R.array.font_sizes);

        Spinner theme = colorSpinner(R.id.theme_color, R.string.sp_key_themecolor, -26624);
        Spinner input = colorSpinner(R.id.input_color, R.string.sp_key_change_your_text_color, Color.BLACK);
        Spinner translated = colorSpinner(R.id.translated_color, R.string.sp_key_translated_language_color, -26624);
        Spinner fontSize = findViewById(R.id.font_size);
        fontSize.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, sizes));
        // indexOf gives -1 when the stored size is not in the list (for example "big"), and
        // Math.max turns that into position 0.
        fontSize.setSelection(Math.max(0, Arrays.asList(sizes).indexOf(prefs.getString(getString(R.string.sp_key_fontsize), "20"))));

        findViewById(R.id.save).setOnClickListener(v -> {
            prefs.edit()
                    .putInt(getString(R.string.sp_key_themecolor), colors[theme.getSelectedItemPosition()])
                    .putInt(getString(R.string.sp_key_change_your_text_color), colors[input.getSelectedItemPosition()])
                    .putInt(getString(R.string.sp_key_translated_language_color), colors[translated.getSelectedItemPosition()])
                    .putString(getString(R.string.sp_key_fontsize), sizes[fontSize.getSelectedItemPosition()])
                    .apply();
            // CLEAR_TOP clears any screens above an existing MainActivity, and finish closes this
            // screen, which leaves MainActivity on top.
            startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        });
    }

    private Spinner colorSpinner(int id, int key, int defaultColor) {
        Spinner spinner = findViewById(id);
        spinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.color_names, android.R.layout.simple_spinner_item));
        int current = prefs.getInt(getString(key), defaultColor);
        // If several entries equal the stored colour, the last one wins; if none does, the spinner
        // stays at position 0.
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == current) {
                spinner.setSelection(i);
            }
        }
        return spinner;
    }
}
