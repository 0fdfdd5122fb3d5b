/*
 * Hosts the libGDX game in a full-screen layout that puts the game view under a banner container
 * centred at the bottom, and forwards lifecycle events to AdManager. It is also GameCore's
 * Tweenable listener: dispose and reset post messages to a MessageHandler that changes banner
 * visibility, while pause and stop open AdManager's more and share views directly. On the main
 * menu the back key opens an exit dialog; elsewhere it goes to GameCore.goBack.
 */
package com.game.zmone.egylegend;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.chartboost.sdk.Chartboost;
import com.game.hud.Tweenable;
import com.game.zmone.camad.AdManager;
import com.game.zmone.camad.util.OnlineConfigReceiver;
import com.game.zmone.egylegend.gameplay.GameCore;

import org.json.JSONObject;

public class  GameActivity  extends AndroidApplication implements
        Tweenable, OnlineConfigReceiver {

	private View gameView;
	private GameCore gameCore;
	/**
	 * These codes must match the literal case labels in MessageHandler.handleMessage, which
	 * switches on 0, 1 and 5 rather than on these fields.
	 */
	private final int MSG_HIDE_BANNER = 0;
	private final int MSG_SHOW_BANNER = 1;
	private final int MSG_REFRESH_ADS = 2;
	private final int MSG_OPEN_MORE = 3;
	private final int MSG_RESERVED = 4;
	private final int MSG_SHOW_SHARE = 5;

	@Override
	public void reset() {
		handler.sendEmptyMessage(MSG_HIDE_BANNER);
	}


	@Override
	public void onlineConfigureChanged(JSONObject object) {

		// 在线参数接收到后，会调用这个方法。
		runOnUiThread(new BannerRunnable(this));
	}

	@Override
	public void pause() {
		AdManager.showMore(this);
	}

	@Override
	public void resume() {
		handler.sendEmptyMessage(MSG_REFRESH_ADS);
	}

	@Override
	public void stop() {
		AdManager.showShare(this);
	}

	/**
	 * GameCore.switchScreen calls this on every screen switch, so each switch shows the banner
	 * again.
	 */
	@Override
	public void dispose() {
		handler.sendEmptyMessage(MSG_SHOW_BANNER);
	}

	/**
	 * Built while the activity is constructed, so the no-argument Handler constructor binds it to
	 * the main looper and messages sent from the game thread are handled on the UI thread.
	 */
	protected Handler handler = new MessageHandler(this);
    LinearLayout bannerLayout;

    @Override
    public void onBackPressed() {
        try {
            // If Chartboost consumes the press, default back handling is skipped; an exception
            // thrown here is swallowed and falls through to super.
            if (AdManager.chartboostEnabled && Chartboost.onBackPressed()) {
                return;
            }
        } catch (Exception e) {
        }
        super.onBackPressed();

    }

    @SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		gameCore = new GameCore(true, this, "com.potato.game.piratetreasure");

		gameView = initializeForView(gameCore, cfg);

		RelativeLayout layout = new RelativeLayout(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		
		layout.addView(gameView);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		bannerLayout = new LinearLayout(this);


		// Added after gameView, so the banner container draws above the game surface.
		layout.addView(bannerLayout, params);
		
		setContentView(layout);

		AdManager.onCreate(this);

        AdManager.showBanner( this,bannerLayout);

		AdManager.preload(this);
		AdManager.startSession(this);

	}



	@Override
	protected void onDestroy() {
		AdManager.onDestroy(this);
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (gameCore.isMenuShowing()) {
		    	
		    	
		    	AdManager.showExitDialog(this, new ExitListener(this));
				return true;
			} else {
				gameCore.goBack();
			}
		}
		return false;
	}



	@Override
	protected void onPause() {
		AdManager.onPause(this);
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		AdManager.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
        AdManager.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
        AdManager.onStop(this);
	}



}
