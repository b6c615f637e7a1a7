/*
 * Shows a fixed layout holding the privacy policy text and does nothing beyond inflating it.
 */
package calvora.hinditoenglishtranslator;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
