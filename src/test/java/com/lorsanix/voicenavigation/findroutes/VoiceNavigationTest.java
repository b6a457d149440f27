/*
 * Tests voice navigation end to end under Robolectric. It opens the voice screen from the
 * Navigation tile, feeds recogniser results back to it, and taps a listed phrase to check the
 * navigation intent that goes out. The helpers carry one sequence: speak starts recognition and
 * returns the results, items reads what the list shows, and tapPhrase taps one row. Further tests
 * cover a missing Maps app, ignored results and a missing recogniser.
 */
package com.lorsanix.voicenavigation.findroutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Voice navigation, from the spoken phrases to the navigation app. */
public class VoiceNavigationTest extends AppTestBase {

    private Act_VoiceNavigation_EasiestRouteFinder openVoice() {
        tap(openTile("Navigation", Act_Navigation_RoutePlanner.class), "Voice Navigation");
        return follow(Act_VoiceNavigation_EasiestRouteFinder.class);
    }

    private static Intent results(String... phrases) {
        // Builds the data a recogniser returns, with the phrases as a string ArrayList under
        // EXTRA_RESULTS.
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(phrases)));
    }

    private static List<Object> items(ListView list) {
        List<Object> items = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A null adapter yields an empty list, so items works before any results have arrived.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) items.add(adapter.getItem(i));
        return items;
    }

    /** Speaks, gets the phrases back from the recogniser and taps the one with the given text. */
    private ShadowActivity.IntentForResult speak(Activity voice, String... phrases) {
        tap(voice, "Speak");
        ShadowActivity.IntentForResult request = shadowOf(voice).getNextStartedActivityForResult();
        // Also drains the recogniser intent from the started-activity queue, so the next
        // nextStarted in a test sees what the phrase tap starts.
        nextStarted();
        shadowOf(voice).receiveResult(request.intent, Activity.RESULT_OK, results(phrases));
        idle();
        return request;
    }

    private void tapPhrase(Activity voice, String phrase) {
        ListView list = voice.findViewById(R.id.list);
        View row = find(list, phrase);
        // Clicks through performItemClick with the row's own adapter position, as a real tap on
        // that row would.
        list.performItemClick(row, list.getPositionForView(row), 0);
        idle();
    }

    @Test
    public void spokenPhraseIsHandedToGoogleMapsNavigation() {
        install("recognizer", RecognizerIntent.ACTION_RECOGNIZE_SPEECH, null);
        Act_VoiceNavigation_EasiestRouteFinder voice = openVoice();

        ShadowActivity.IntentForResult request = speak(voice, "central station", "central stadium");
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
        // The screen only accepts results under request code 1234; the cancelled-results test
        // relies on this code.
        assertEquals(1234, request.requestCode);
        assertEquals(Arrays.asList("central station", "central stadium"), items(voice.findViewById(R.id.list)));
        assertTrue(voice.findViewById(R.id.tvResults).isShown());

        tapPhrase(voice, "central stadium");
        Intent navigation = nextStarted();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // The phrase goes into the URI as spoken, space included, with no encoding.
        assertEquals("google.navigation:q=central stadium", navigation.getDataString());
        assertEquals("com.google.android.apps.maps", navigation.getPackage());
    }

    @Test
    public void withoutGoogleMapsAnyNavigationAppGetsThePhraseAndWithoutOneNothingStarts() {
        install("recognizer", RecognizerIntent.ACTION_RECOGNIZE_SPEECH, null);
        Act_VoiceNavigation_EasiestRouteFinder voice = openVoice();
        // Starting an activity that nothing resolves now fails, so the first tap has no app to
        // reach.
        shadowOf(app).checkActivities(true);
        speak(voice, "harbour");

        tapPhrase(voice, "harbour");
        // With neither Google Maps nor another navigation app, the tap starts nothing.
        assertNull(nextStarted());

        install("navigator", Intent.ACTION_VIEW, "google.navigation");
        tapPhrase(voice, "harbour");
        Intent navigation = nextStarted();
        assertEquals("google.navigation:q=harbour", navigation.getDataString());
        // With a handler for ACTION_VIEW on google.navigation installed, the intent goes out with
        // no package, so any matching app may take it.
        assertNull(navigation.getPackage());
    }

    @Test
    public void cancelledOtherOrEmptyResultsLeaveTheListAsItWas() {
        install("recognizer", RecognizerIntent.ACTION_RECOGNIZE_SPEECH, null);
        Act_VoiceNavigation_EasiestRouteFinder voice = openVoice();
        ListView list = voice.findViewById(R.id.list);

        // Empty results before any speech must neither show the results label nor set an adapter.
        voice.onActivityResult(1234, Activity.RESULT_OK, results());
        assertFalse(voice.findViewById(R.id.tvResults).isShown());
        assertNull(list.getAdapter());

        speak(voice, "museum");
        // A cancel, a foreign request code (4321) and an empty result are each ignored, so
        // "museum" from the earlier speech stays the only item.
        voice.onActivityResult(1234, Activity.RESULT_CANCELED, results("park"));
        voice.onActivityResult(4321, Activity.RESULT_OK, results("park"));
        voice.onActivityResult(1234, Activity.RESULT_OK, results());
        idle();
        assertEquals(Arrays.asList("museum"), items(list));
    }

    @Test
    public void withoutRecognizerTheSpeakButtonIsDisabled() {
        Act_VoiceNavigation_EasiestRouteFinder voice = openVoice();

        assertFalse(voice.findViewById(R.id.ivSpeak).isEnabled());
        // No recogniser was installed in this test, so the screen disables the button and shows
        // this toast.
        assertEquals("Recognizer Not Found", ShadowToast.getTextOfLatestToast());
    }
}
