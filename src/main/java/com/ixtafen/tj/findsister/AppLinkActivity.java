package com.ixtafen.tj.findsister;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class AppLinkActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens MainActivity, with the link, only when checkFirstLaunch() is false; this activity finishes either
        // way.
        if (!FindSisterApp.checkFirstLaunch()) {
            startActivity(new Intent(this,MainActivity.class).setData(getIntent().getData()));
        }
        finish();
    }
}
