/*
 * Declares an activity with no members of its own.
 */
package com.g.ralvatia.activity;

import androidx.appcompat.app.AppCompatActivity;

public class TestActivity extends AppCompatActivity {
}
