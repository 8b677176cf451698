// Stand-in for the Play games achievements and leaderboards screens (part of an outside game
// service): a placeholder activity that shows the name of the screen it stands for.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;

public class GamesScreenActivity extends Activity {
    private static final String EXTRA_TITLE = "title";

    public static Intent intent(GoogleApiClient client, String title) {
        return new Intent(client.getContext(), GamesScreenActivity.class).putExtra(EXTRA_TITLE, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(EXTRA_TITLE));
        setContentView(text);
    }
}
