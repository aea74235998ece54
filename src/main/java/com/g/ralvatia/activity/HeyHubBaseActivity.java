package com.g.ralvatia.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's activities. Subclasses use only what AppCompatActivity provides.
 */
public class HeyHubBaseActivity extends AppCompatActivity {
}
