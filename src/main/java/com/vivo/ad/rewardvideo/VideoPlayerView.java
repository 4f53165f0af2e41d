package com.vivo.ad.rewardvideo;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.ad.exoplayer2.ExoPlaybackException;
import com.vivo.ad.exoplayer2.ExoPlayer;
import com.vivo.ad.exoplayer2.ExoPlayerFactory;
import com.vivo.ad.exoplayer2.PlaybackParameters;
import com.vivo.ad.exoplayer2.SimpleExoPlayer;
import com.vivo.ad.exoplayer2.Timeline;
import com.vivo.ad.exoplayer2.extractor.DefaultExtractorsFactory;
import com.vivo.ad.exoplayer2.extractor.ExtractorsFactory;
import com.vivo.ad.exoplayer2.source.ExtractorMediaSource;
import com.vivo.ad.exoplayer2.source.TrackGroupArray;
import com.vivo.ad.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.vivo.ad.exoplayer2.trackselection.DefaultTrackSelector;
import com.vivo.ad.exoplayer2.trackselection.TrackSelectionArray;
import com.vivo.ad.exoplayer2.ui2.SimpleExoPlayerView;
import com.vivo.ad.exoplayer2.upstream.DataSource;
import com.vivo.ad.exoplayer2.upstream.DefaultBandwidthMeter;
import com.vivo.ad.exoplayer2.upstream.DefaultDataSourceFactory;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.VADLog;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class VideoPlayerView extends AdVideoView {

	private Context appContext;
	Handler mainHandler = null;
	DefaultBandwidthMeter bandwidthMeter;
	DataSource.Factory dataSourceFactory;
	ExtractorsFactory extractorsFactory;

	SimpleExoPlayer player = null;
	private View loadingView;
	SimpleExoPlayerView playerView = null;

	private Uri videoUri;
	private int pausePosition;
	// 0 idle, 2 ready, 3 playing, 4 paused, 5 ended, -1 error
	private int playState = 0;
	private Boolean isCallbackSent = false;

	public VideoPlayerView(Context context) {
		this(context, null);
	}

	public VideoPlayerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoPlayerView( Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		appContext = context.getApplicationContext();

		initPlayerView( context );
		initPlayer( );
	}

	private void releasePlayer( boolean isPause ){
		VADLog.e(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
		if ( null!=player ){
			player.release();
			player.removeListener(playerListener);
			player = null;

			((AudioManager)appContext.getSystemService( XorStringDecoder.decode("", "") )). abandonAudioFocus( null );
		}
	}

	private void initPlayer( ){
		if (null == bandwidthMeter) {
            bandwidthMeter = new DefaultBandwidthMeter();
        }

        AdaptiveTrackSelection.Factory trackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);

        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(trackSelectionFactory);
		
		if ( null == player ){
			player = ExoPlayerFactory.newSimpleInstance(
					appContext, trackSelector );

	    	// set mute
	    	player.setVolume( 0 );
		}
	}

	private void initLoadingView(){
		loadingView = new ProgressBar( appContext);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingView.setLayoutParams(layoutParams);
		loadingView.setVisibility(View.GONE);
		addView(loadingView);
	}
	private void preparePlayback(){
		if ( null == videoUri ){
			return;
		}

		// release
		releasePlayer( false );

		AudioManager audioManager =(AudioManager) appContext.getSystemService( XorStringDecoder.decode("", "") );
		audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

		try {
			AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
			DefaultTrackSelector trackSelector = new DefaultTrackSelector(factory);

			if ( null == player ){
				player = ExoPlayerFactory.newSimpleInstance(
						appContext, trackSelector );

	    		// set mute
	    		player.setVolume( 0 );
			}

			// prepare
			player.setPlayWhenReady( true );

			if (null == bandwidthMeter) {
				bandwidthMeter = new DefaultBandwidthMeter();
			}

			if (null == dataSourceFactory) {
				dataSourceFactory = new DefaultDataSourceFactory(appContext,
						DeviceInfo.getUA(), bandwidthMeter);
			}

			if (null == extractorsFactory) {
				extractorsFactory = new DefaultExtractorsFactory();
			}

			playerView.setPlayer(player);
			ExtractorMediaSource videoSource = new ExtractorMediaSource(videoUri,
					dataSourceFactory, extractorsFactory, null, null);
			
			showLoading();
			player.addListener(playerListener);
			player.prepare(videoSource);

		} catch (Exception e) {
			if ( null != playCallback ){
				playCallback.onVideoError( 1, 99, e.getMessage() );
			}
		}
	}

	private void showLoading() {
		if (loadingView!=null){
			loadingView.setVisibility(View.VISIBLE);
		}
		
	}
	private boolean hasPlayer(){

		return null!=player;
	}

	private void hideLoading(){
		if (loadingView!=null){
			loadingView.setVisibility(View.GONE);
		}
		playerView.setBackgroundColor(Color.TRANSPARENT);
	}

	public void seekTo(int position){
		if ( hasPlayer() ){
			player.seekTo(position);
		}
   	 }

	protected void initPlayerView( Context context ){
		if (isInEditMode()) {
            return;
        }

		setBackgroundColor( Color.BLACK );

		playerView = new SimpleExoPlayerView( context );
		playerView.setResizeMode(0);
		playerView.setUseController(false);
		mainHandler = new Handler();

		bandwidthMeter = new DefaultBandwidthMeter();

		//将播放视图放在了中央
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		playerView.setLayoutParams(params);
		addView(playerView);
		initLoadingView();
	}

    @Override
    public boolean isPlaying() {
    	return hasPlayer() && playState == 3;
    }

	@Override
	public void start() {
		if ( hasPlayer() ){
			player.setPlayWhenReady( true );

			if ( null!= playCallback && playState != 3 && !isCallbackSent){
				isCallbackSent = true;
				playState =  3;
				playCallback.onVideoStart();
				playCallback.onVideoPlay();
			}
		}
	}

    @Override
	public void pause() {
    	if ( hasPlayer() ){
			VADLog.d(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "") + pausePosition);
    		pausePosition = getCurrentPosition();
			playState = 4;

			if (null != player)
    			player.setPlayWhenReady( false );
    	}
	}

    @Override
	public void resume() {
		if ( hasPlayer() ){
			playState = 3;

			if (playCallback!=null){
				playCallback.onVideoPlay();
			}
			player.setPlayWhenReady( true );
			VADLog.d(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "") + pausePosition + XorStringDecoder.decode("", "") + playState);
			seekTo( pausePosition );
		}
	}

    @Override
	public void stop() {
		releasePlayer( false );
	}



    @Override
	public void onPrepared() {

	}

    @Override
	public int getCurrentPosition() {
		if ( hasPlayer() ){
			return (int)player.getCurrentPosition();
		}else {
			return 0;
		}
	}

    @Override
	public int getDuration() {
		if ( hasPlayer() ){
			return (int)player.getDuration();
		}else {
			return 0;
		}
	}

	public SimpleExoPlayer getPlayer(){
		if (player==null){
			initPlayer();
		}
		return player;
	}

	ExoPlayer.EventListener playerListener = new ExoPlayer.EventListener() {
		@Override
		public void onTimelineChanged(Timeline timeline, Object manifest) {
		}

		@Override
		public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
		}

		@Override
		public void onLoadingChanged(boolean isLoading) {
			VADLog.d(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "") + isLoading);
			if (isLoading){
				showLoading();
			}else{
				hideLoading();
			}

		}

		@Override
		public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
			VADLog.d(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "") + playWhenReady + XorStringDecoder.decode("", "") + playbackState + XorStringDecoder.decode("", "") + playState);
			if (null != playCallback && playWhenReady){
				// 3: player ready
				if (ExoPlayer.STATE_READY == playbackState){
					if (playState != 2 && playState != 3){
						playCallback.onVideoReady();
						playState = 2;
					}
					else if (playState != 3) {
						playState = 3;
					}
				}

				hideLoading();
			}

			// 4: playback ended
			if (null != playCallback
					&& ExoPlayer.STATE_ENDED == playbackState ){
				playState =  5;
				playCallback.onVideoCompletion();
			}
			VADLog.d(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "") + playWhenReady + XorStringDecoder.decode("", "") + playbackState + XorStringDecoder.decode("", "") + playState);
		}

		@Override
		public void onPositionDiscontinuity() {

		}

		@Override
		public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

		}

		@Override
		public void onPlayerError(ExoPlaybackException error) {
			VADLog.e(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""), error);
			if ( null != playCallback ){
				playState = -1;
				playCallback.onVideoError( 0, 99, error.getMessage() );
			}
		}
	};

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void setVideoPath(String path) {
		videoUri = Uri.parse(path);
		preparePlayback();

		requestLayout();
	    invalidate();
	}

	@Override
	public void setVideoPlayCallBack(VideoPlayCallback callback) {
		playCallback = callback;
	}
}
