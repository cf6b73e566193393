/*
 * After draining the main looper, the test reads the texts of the toolbar, legend and radio views
 * by id and the map stub's zoom and markers, and formats them into one block printed to standard
 * output. The server is stopped in the finally block even when building the activity or reading a
 * view throws.
 */
package com.symevo.and.landprice;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.model.Marker;

import common.http.HttpClient;
import detailapi.DetailApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, run by the README's start command (not part of the test suite): the detail API
 * stand-in starts, MainActivity goes through its lifecycle on a phone-sized screen, the map becomes
 * ready, and what the main screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        DetailApiServer server = new DetailApiServer(0);
        System.setProperty(HttpClient.BASE_URL_PROPERTY, server.baseUrl());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The idle runs work posted during setup, so the views and the map are read only after
            // it has finished.
            shadowOf(Looper.getMainLooper()).idle();
            StringBuilder screen = new StringBuilder("\n=== " + activity.getString(R.string.app_name) + " ===\n");
            screen.append("toolbar: ").append(((Toolbar) activity.findViewById(R.id.tool_bar)).getTitle()).append('\n');
            screen.append("legend:");
            // The ten legend views are printed in their id order, each text in brackets.
            for (int id : new int[]{R.id.color_1, R.id.color_2, R.id.color_3, R.id.color_4, R.id.color_5,
                    R.id.color_6, R.id.color_7, R.id.color_8, R.id.color_9, R.id.color_10}) {
                screen.append(" [").append(((TextView) activity.findViewById(id)).getText()).append(']');
            }
            screen.append("\nprice type:");
            for (int id : new int[]{R.id.posted_price, R.id.survey_price, R.id.both_price}) {
                RadioButton button = activity.findViewById(id);
                // (*) marks the checked button and ( ) an unchecked one, so the default price type
                // shows in the output.
                screen.append(button.isChecked() ? " (*) " : " ( ) ").append(button.getText());
            }
            screen.append("\nmap: zoom ").append(activity.map.getCameraPosition().zoom).append(", ")
                    .append(activity.map.getMarkers().size()).append(" markers\n");
            for (Marker marker : activity.map.getMarkers()) {
                // Each marker prints its title, then its snippet on an indented line.
                screen.append("  * ").append(marker.getTitle()).append("\n      ").append(marker.getSnippet()).append('\n');
            }
            screen.append("detail API stand-in: ").append(server.baseUrl()).append('\n');
            System.out.println(screen);
        } finally {
            server.stop();
        }
    }
}
