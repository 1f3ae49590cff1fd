/*
 * Shared AppCompatActivity parent for screens; it adds no behaviour.
 */
package com.pelsator.strargroup.activitys;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
