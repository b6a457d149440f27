/*
 * Lets the user speak a destination and hands the chosen phrase to a navigation app. onCreate sets
 * the layout, starts the ad loads inherited from BaseAdActivity, and disables the mic button when
 * no speech recognizer is installed. A tap on the button launches the recognizer through
 * startSpeechRecognition. onActivityResult fills the list with the recognizer's candidate phrases
 * and registers this activity as the row click handler. onItemClick then builds a navigation
 * intent from the picked phrase.
 */
package com.lorsanix.voicenavigation.findroutes;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;

import java.util.ArrayList;
import java.util.List;

public class Act_VoiceNavigation_EasiestRouteFinder extends BaseAdActivity implements AdapterView.OnItemClickListener
{
    /**
     * Request code shared by startActivityForResult and onActivityResult; results carrying any
     * other code are not handled here and are only passed to the superclass.
     */
    int VOICE_REQUEST_CODE = 1234;
    TextView resultsText;
    ImageView backgroundImage,speakButton;
    ListView listView;
    String selectedText;
    Activity activity;
    LinearLayout parentLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_navigation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        activity=this;
        // For showing banner Ad
        loadBannerAd();

        // Facebook banner (AdMob banner as fallback) and AdMob interstitial
          loadFbBannerAd(AdSize.BANNER_HEIGHT_50);
          // The interstitial is loaded here so a later switchActivity or exitWithInterstitial can
          // show it. loadBannerAd runs before loadFbBannerAd because the Facebook banner's error
          // handler moves the AdMob view that loadBannerAd creates into the ad layout.
          loadInterstitialAd();

        parentLayout = (LinearLayout) findViewById(R.id.layoutParent);
        // Animates size changes of the parent's children, such as the results text and list
        // appearing. This relies on the layout defining a LayoutTransition, since
        // getLayoutTransition returns null otherwise.
        parentLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        speakButton = (ImageView) findViewById(R.id.ivSpeak);
        resultsText = (TextView) findViewById(R.id.tvResults);
        listView = (ListView) findViewById(R.id.list);
        backgroundImage = (ImageView) findViewById(R.id.ivMainBG);


        // Asks the package manager for activities that handle the speech-recognition intent. With
        // none, the button is disabled and a toast explains why, so a tap does not reach
        // startSpeechRecognition.
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() == 0) {
            speakButton.setEnabled(false);
            Toast.makeText(getApplicationContext(), "Recognizer Not Found",
                    Toast.LENGTH_LONG).show();
        }

        speakButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                startSpeechRecognition();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a successful result for the voice request code is handled; a cancelled recognition
        // leaves the previous list in place.
        if (requestCode == VOICE_REQUEST_CODE & resultCode == RESULT_OK)
        {
            ArrayList<String> textResults = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);
            // EXTRA_RESULTS holds the candidate transcriptions, and each one becomes a list row;
            // an empty list leaves the view unchanged.
            if (textResults.size() > 0)
            {
                listView.setAdapter(new ArrayAdapter<String>(this, android.R
                        .layout.simple_list_item_1, textResults));
                listView.setOnItemClickListener(Act_VoiceNavigation_EasiestRouteFinder.this);
                resultsText.setVisibility(View.VISIBLE);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startSpeechRecognition()
    {
        try
        {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

            // The free-form language model suits arbitrary place names rather than short commands,
            // and the prompt text is shown in the recognizer's UI.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak...");

            startActivityForResult(intent, VOICE_REQUEST_CODE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try
        {
            // The row text is the spoken phrase, and it is appended as given after the navigation
            // query prefix to form the destination URI.
            selectedText=parent.getAdapter().getItem(position).toString();
            String uriString="google.navigation:q="+selectedText;
            Uri gmmIntentUri = Uri.parse(uriString);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // First targets the named maps package. If starting it throws, for example because
            // that app is absent, the package restriction is cleared and any app that handles the
            // URI is tried. If that also fails, the outer catch only logs the error.
            try
            {
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
            catch (Exception e) {
                e.printStackTrace();
                // Retry without restricting the intent to Google Maps
                mapIntent.setPackage(null);
                startActivity(mapIntent);
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
