package com.galrazo.radio;

import android.app.Application;

/**
 * The application: holds the settings and the state that the screens share.
 */
public class MyApp extends Application {
}
