/*
 * Plays a live stream for one match in a fullscreen player. The match comes from the intent and
 * fills a header with club names and logos. When the device is online, a background task fetches
 * the match's stream links into a spinner. Selecting a link resolves it to a playable URL in a
 * second background task and hands that URL to the Vitamio VideoView. If a link resolves to
 * nothing or the player reports an error, the spinner advances to the next entry, so links are
 * tried in order until one plays or the list runs out. Touch shows the overlay controls, which
 * hide five seconds later, and the banner ad is hidden thirty seconds after it loads.
 */
package com.tortetro.bawa;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tortetro.bawa.adapters.AdapterLinkMatchSpinner;
import com.tortetro.bawa.ads.AdConfig;
import com.tortetro.bawa.logs.FootballLog;
import com.tortetro.bawa.logs.FootballToast;
import com.tortetro.bawa.models.LinkMatch;
import com.tortetro.bawa.models.Match;
import com.tortetro.bawa.utils.Controller;
import com.tortetro.bawa.utils.ShareUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own listener for touches, clicks, spinner selection and player error, info
 * and buffering events, so each callback tells its sources apart by comparing the view argument
 * with the stored fields.
 */
public class ViewFootballActivity extends AppCompatActivity implements
        View.OnTouchListener, MediaPlayer.OnErrorListener,
        View.OnClickListener, AdapterView.OnItemSelectedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {

    /**
     * Intent extra key whose value is a Bundle; Match.convertFromBundle turns it into the match,
     * and initView finishes the activity when that yields null.
     */
    public static final String ARG_MATCH = "arg_match";
    private Match currentMatch;
    private ImageView mImageViewExit;
    private ImageView mImageViewRefresh;
    private ImageView mImageViewReloadAll;
    private ImageView mImageViewLogoClubOne;
    private Spinner mSpinnerServer;
    private ImageView mImageViewLogoClubTwo;
    private LinearLayout mLayoutActionTop;
    private TextView mTextViewMatchName;
    private VideoView mVideoView;
    private RelativeLayout mLayoutActionBottom;
    /**
     * Replaced rather than appended to each time the link list loads; the spinner adapter is built
     * on this list.
     */
    private List<LinkMatch> currentListLinkMatch = new ArrayList<>();
    private AdapterLinkMatchSpinner adapterSpinner;
    private LinearLayout mLayoutNotify;
    private TextView mTextViewNotify;
    private TextView mTextViewMessageError;
    private Button mButtonTryAgain;
    private CircularProgressBar mLoading;
    private LinearLayout mLayoutLoadingNotify;
    private TextView mTextViewPercentLoading;
    private TextView mTextViewRateLoading;
    private AdView adView;
    private LinearLayout mLayoutAds;
    private ShareUtils shareUtils;
    /**
     * Drives the banner-hide countdown. startHideAd cancels and replaces it on every ad load, and
     * onDestroy cancels it.
     */
    private Timer timer;

    /**
     * Clears the ads container first so repeated calls never stack banners. Each successful load
     * restarts the 30-second countdown that hides the container.
     */
    private void initAds() {
        mLayoutAds = (LinearLayout) findViewById(R.id.layout_ads);
        mLayoutAds.removeAllViews();
        adView = new AdView(this);
        adView.setAdUnitId(AdConfig.getAdBanner());
        adView.setAdSize(AdSize.BANNER);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("")
                .build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                startHideAd();
            }
        });
        mLayoutAds.addView(adView);
        adView.loadAd(adRequest);
    }

    /**
     * Built on the main thread, so its messages run there. The timer thread sends message 1 here
     * because views may only be changed from the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mLayoutAds.setVisibility(View.GONE);
            }

        }
    };

    private TimerTask timerTask;

    /**
     * Cancels any pending countdown before scheduling a new one, so only the latest ad load
     * decides when the banner hides. For example, loads at 0s and at 20s hide it at 50s, not at
     * 30s.
     */
    private void startHideAd() {
        if (timer != null) {
            try {
                timer.cancel();
            }catch (RuntimeException e){
                FootballLog.d("runtime exception");
            }
            timer = null;
        }

        try {
            // java.util.Timer runs its tasks on its own background thread, which is given this
            // name.
            timer = new Timer(getPackageName() +"banner-ad");
            // A TimerTask runs only once, so each countdown gets a new one.
            timerTask =new TimerTask() {
                @Override
                public void run() {
                  handler.sendEmptyMessage(1);
                }
            };
            // One-shot delay of 30000 ms, that is 30 seconds, after which message 1 hides the ads
            // container.
            timer.schedule(timerTask, 30000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stops both delayed hides, the controls runnable and the banner timer, so neither touches
     * views after the activity is gone.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        removeHideControlRunnable();

        if (timer != null) {
            try {
                timer.cancel();
                timer = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Vitamio.isInitialized(getApplicationContext());
        shareUtils = new ShareUtils(this);
        // requestWindowFeature must come before setContentView; Android throws if a feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_football);
        initView();

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        initAds();
    }

    /**
     * Looks up every view and points its click and touch listeners at this activity, then calls
     * initData. A null match ends the activity before any view is looked up.
     */
    private void initView() {
        currentMatch = Match.convertFromBundle(getIntent().getBundleExtra(ARG_MATCH));
        if (currentMatch == null) {
            finish();
            return;
        }
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mLayoutActionBottom = (RelativeLayout) findViewById(R.id.layout_action_bottom);
        mImageViewRefresh = (ImageView) findViewById(R.id.btn_refresh);
        mImageViewRefresh.setOnClickListener(this);
        mImageViewLogoClubOne = (ImageView) findViewById(R.id.img_logo_club_1);
        mTextViewMatchName = (TextView) findViewById(R.id.tv_match_name);
        mImageViewLogoClubTwo = (ImageView) findViewById(R.id.img_logo_club_2);
        mSpinnerServer = (Spinner) findViewById(R.id.spinner_server);
        mLayoutActionTop = (LinearLayout) findViewById(R.id.layout_action_top);

        mImageViewReloadAll = (ImageView) findViewById(R.id.btn_reload_all);
        mImageViewReloadAll.setOnClickListener(this);

        mImageViewExit = (ImageView) findViewById(R.id.btn_exit);
        mImageViewExit.setOnClickListener(this);

        mLayoutLoadingNotify = (LinearLayout) findViewById(R.id.layout_loading_notify);
        mLoading = (CircularProgressBar) findViewById(R.id.progress_loading);
        mTextViewPercentLoading = (TextView) findViewById(R.id.tv_percent_loading);
        mTextViewRateLoading = (TextView) findViewById(R.id.tv_rate_loading);
        mTextViewMessageError = (TextView) findViewById(R.id.tv_msg_error);
        mLayoutNotify = (LinearLayout) findViewById(R.id.layout_notify);
        mTextViewNotify = (TextView) findViewById(R.id.tv_notify);
        mButtonTryAgain = (Button) findViewById(R.id.btn_try_again);
        mButtonTryAgain.setOnClickListener(this);

        mVideoView.setOnTouchListener(this);
        initData();
    }

    /**
     * Also serves as the retry path for the Try Again and Reload All buttons. The header is filled
     * on each call. The link list is fetched only when Controller reports the device online;
     * otherwise only the network notice is shown.
     */
    private void initData() {

        mTextViewMatchName.setText(currentMatch.getClubOne().getName() + " vs " + currentMatch.getClubTwo().getName());

        Picasso.with(this)
                .load(currentMatch.getClubOne().getLogo())
                .into(mImageViewLogoClubOne);
        Picasso.with(this)
                .load(currentMatch.getClubTwo().getLogo())
                .into(mImageViewLogoClubTwo);

        if (Controller.checkOnline(this)) {
            // doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on
            // the main thread, so only the latter two touch views.
            new AsyncTask<Void, Void, List<LinkMatch>>() {
                @Override
                protected List<LinkMatch> doInBackground(Void... voids) {
                    return Controller.getListLinkMatch(ViewFootballActivity.this, currentMatch.getId());
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showLoadingNotify();
                    mLoading.setVisibility(View.VISIBLE);
                    mTextViewRateLoading.setVisibility(View.GONE);
                    mTextViewPercentLoading.setVisibility(View.GONE);
                    mTextViewMessageError.setVisibility(View.GONE);
                }

                @Override
                protected void onPostExecute(List<LinkMatch> linkMatches) {
                    // A null list and an empty list both count as no data. On success the overlays
                    // and the video are shown, the adapter is rebuilt, the first link is left
                    // selected so playback starts through onItemSelected, and the hide countdown
                    // is armed.
                    if (linkMatches != null && linkMatches.size() > 0) {
                        mLayoutLoadingNotify.setVisibility(View.GONE);
                        mLoading.setVisibility(View.GONE);
                        mTextViewRateLoading.setVisibility(View.GONE);
                        mTextViewPercentLoading.setVisibility(View.GONE);
                        mLayoutActionBottom.setVisibility(View.VISIBLE);
                        mLayoutActionTop.setVisibility(View.VISIBLE);
                        mVideoView.setVisibility(View.VISIBLE);
                        mTextViewMessageError.setVisibility(View.GONE);
                        currentListLinkMatch = linkMatches;
                        adapterSpinner = new AdapterLinkMatchSpinner(ViewFootballActivity.this, -1, currentListLinkMatch);
                        mSpinnerServer.setAdapter(adapterSpinner);
                        mSpinnerServer.setOnItemSelectedListener(ViewFootballActivity.this);
                        mSpinnerServer.setSelection(0);
                        postHideControlRunnable();
                    } else {
                        showNotify(getString(R.string.error_empty_data));
                        // showNotify has just made the video invisible, so this line makes it
                        // visible again behind the notice.
                        mVideoView.setVisibility(View.VISIBLE);
                    }
                    super.onPostExecute(linkMatches);
                }
            }.execute();
        } else {
            showNotify(getString(R.string.error_network_notify));
        }
    }

    /**
     * Refresh replays the currently selected link without fetching the list again. Try Again and
     * Reload All both rerun initData, which fetches the whole list again.
     */
    @Override
    public void onClick(View view) {
        if (view == mButtonTryAgain) {
            initData();

        } else if (view == mImageViewRefresh) {
            // Refresh does nothing before a list has loaded or when the adapter is empty, so no
            // missing item is read.
            if (adapterSpinner != null && adapterSpinner.getCount() > 0) {
                playVideo(adapterSpinner.getItem(mSpinnerServer.getSelectedItemPosition()));
            }
        } else if (view == mImageViewExit) {
            finish();
        } else if (view == mImageViewReloadAll) {
            initData();
        }
    }

    /**
     * Any press on the video shows both control bars and restarts the five-second hide. Returning
     * false leaves the touch unconsumed, so it still reaches the view's own handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view == mVideoView) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                mLayoutActionTop.setVisibility(View.VISIBLE);
                mLayoutActionBottom.setVisibility(View.VISIBLE);
                postHideControlRunnable();
            }
        }
        return false;
    }


    private void removeHideControlRunnable() {
        mHandlerHideControl.removeCallbacks(mRunnableHideControl);
    }

    /**
     * Removing the pending runnable first keeps only one hide queued. A touch at 0s and another at
     * 3s hide the controls at 8s.
     */
    private void postHideControlRunnable() {
        removeHideControlRunnable();
        mHandlerHideControl.postDelayed(mRunnableHideControl, 5000);
    }

    /**
     * Initialised when the activity is constructed on the main thread, so the hide runnable runs
     * there.
     */
    private Handler mHandlerHideControl = new Handler();

    private Runnable mRunnableHideControl = new Runnable() {
        @Override
        public void run() {
            mLayoutActionBottom.setVisibility(View.GONE);
            mLayoutActionTop.setVisibility(View.GONE);
        }
    };


    /**
     * Switches to the message panel. It hides the loading panel and the error text and makes the
     * video INVISIBLE, which keeps its layout space.
     */
    public void showNotify(String message) {
        mLayoutLoadingNotify.setVisibility(View.GONE);
        mLayoutNotify.setVisibility(View.VISIBLE);
        mTextViewNotify.setText(message);
        mVideoView.setVisibility(View.INVISIBLE);
        mTextViewMessageError.setVisibility(View.GONE);
    }

    /**
     * Shows the loading panel and hides the notice and error. Callers choose which of its spinner,
     * rate and percent views to show.
     */
    public void showLoadingNotify() {
        mLayoutLoadingNotify.setVisibility(View.VISIBLE);
        mLayoutNotify.setVisibility(View.GONE);
        mTextViewMessageError.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Runs for a user's pick and for the automatic advance in the fallback path, so every
        // change of selection starts a new resolve.
        playVideo((LinkMatch) adapterView.getAdapter().getItem(i));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Resolves the link off the main thread, then plays it. A null or empty result, as judged by
     * Controller.isStringNull, moves the spinner to the next link, whose selection callback calls
     * playVideo again. On the last link the error text is shown instead. With three links where
     * the first two resolve empty, the selection goes 0, 1, 2 and the third plays.
     */
    private void playVideo(LinkMatch linkMatch) {
        new AsyncTask<LinkMatch, Void, String>() {
            @Override
            protected String doInBackground(LinkMatch... linkMatches) {
                return Controller.getLinkLive(linkMatches[0]);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String link) {
                super.onPostExecute(link);
                if (Controller.isStringNull(link)) {
                    if (mSpinnerServer.getSelectedItemPosition() < adapterSpinner.getCount() - 1) {
                        int nextItem = mSpinnerServer.getSelectedItemPosition() + 1;
                        mSpinnerServer.setSelection(nextItem);
                        mLayoutActionBottom.setVisibility(View.VISIBLE);
                        mLayoutActionTop.setVisibility(View.VISIBLE);
                        postHideControlRunnable();
                    } else {
                        mTextViewMessageError.setVisibility(View.VISIBLE);
                        mLayoutLoadingNotify.setVisibility(View.GONE);
                    }
                } else {
                    FootballToast.showShort(ViewFootballActivity.this, getString(R.string.msg_choose_chanel));
                    FootballLog.d("link: " + link);
                    Uri uri = Uri.parse(link);
                    mVideoView.setVisibility(View.VISIBLE);
                    mVideoView.setVideoURI(uri);
                    mVideoView.requestFocus();
                    mVideoView.setOnInfoListener(ViewFootballActivity.this);
                    mVideoView.setOnBufferingUpdateListener(ViewFootballActivity.this);
                    mVideoView.setOnErrorListener(ViewFootballActivity.this);
                    // Playback starts before the loading panel appears; its rate and percent texts
                    // stay empty until info and buffering events fill them.
                    mVideoView.start();
                    showLoadingNotify();
                    mLoading.setVisibility(View.VISIBLE);
                    mTextViewRateLoading.setVisibility(View.VISIBLE);
                    mTextViewRateLoading.setText("");
                    mTextViewPercentLoading.setText("");
                }
            }
        }.execute(linkMatch);
    }

    /**
     * Above 90 the loading panel is hidden. At 90 or below, playback pauses and the panel shows
     * the percent. Playback is not resumed here; MEDIA_INFO_BUFFERING_END in onInfo calls start.
     * For example, 45 pauses the video and shows "45%", and 95 hides the panel.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        if (percent > 90) {
            // Called to hide the notice panel and the error text; the loading panel it shows is
            // hidden again just below.
            showLoadingNotify();
            mTextViewMessageError.setVisibility(View.GONE);
            mLayoutLoadingNotify.setVisibility(View.GONE);
        } else {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            }
            showLoadingNotify();
            mLoading.setVisibility(View.VISIBLE);
            mTextViewPercentLoading.setVisibility(View.VISIBLE);
        }
        FootballLog.d("percent: " + percent + "%");
        mTextViewPercentLoading.setText(percent + "%");
    }

    /**
     * Uses the same fallback as playVideo: move to the next link if one remains, otherwise show
     * the error text and hide the loading panel.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (mSpinnerServer.getSelectedItemPosition() < adapterSpinner.getCount() - 1) {
            int nextItem = mSpinnerServer.getSelectedItemPosition() + 1;
            mSpinnerServer.setSelection(nextItem);
            mLayoutActionBottom.setVisibility(View.VISIBLE);
            mLayoutActionTop.setVisibility(View.VISIBLE);
            postHideControlRunnable();
        } else {
            mTextViewMessageError.setVisibility(View.VISIBLE);
            mLayoutLoadingNotify.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Buffering start shows the loading panel with cleared texts. Buffering end restarts playback
     * and clears every overlay. A rate change shows extra as kb/s, so extra 512 displays "512kb/s
     * ". Every code returns true, including codes that are not handled.
     */
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        FootballLog.d("what: " + what + " - extra: " + extra);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                showLoadingNotify();
                mLoading.setVisibility(View.VISIBLE);
                mTextViewRateLoading.setVisibility(View.VISIBLE);
                mTextViewPercentLoading.setVisibility(View.VISIBLE);
                mTextViewRateLoading.setText("");
                mTextViewPercentLoading.setText("");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                mVideoView.start();
                mTextViewMessageError.setVisibility(View.GONE);
                mLayoutLoadingNotify.setVisibility(View.GONE);
                mLayoutNotify.setVisibility(View.GONE);
                break;
            case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
                mTextViewMessageError.setVisibility(View.GONE);
                mLayoutLoadingNotify.setVisibility(View.GONE);
                mLayoutNotify.setVisibility(View.GONE);
                mTextViewRateLoading.setText(extra + "kb/s  ");
                break;
        }
        return true;
    }
}
