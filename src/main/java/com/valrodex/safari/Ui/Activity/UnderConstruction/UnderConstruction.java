package com.valrodex.safari.Ui.Activity.UnderConstruction;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valrodex.safari.R;

/**
 * Shown by SplashScreen instead of the app when the server answers that it is down or under
 * maintenance (404, 502 or 503).
 */
public class UnderConstruction extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_under_construction);
    }
}
