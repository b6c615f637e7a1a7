/*
 * On Send, reads the typed message. Blank text is refused with a toast; otherwise an SMS compose
 * intent carrying the text is opened.
 */
package calvora.hinditoenglishtranslator;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/** Writes a text message and hands it to the messaging app. */
public class TextSmsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_sms);
        EditText message = findViewById(R.id.message);
        findViewById(R.id.send).setOnClickListener(v -> {
            // Trimming makes input that is only whitespace count as empty.
            String text = message.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(this, R.string.empty_message, Toast.LENGTH_SHORT).show();
                return;
            }
            // smsto: with no number leaves the recipient for the user to choose in the messaging
            // app; the text travels in the sms_body extra.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", text);
            startActivity(intent);
        });
    }
}
