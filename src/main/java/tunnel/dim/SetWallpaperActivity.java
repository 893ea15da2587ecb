/*
 * Acts as the front screen: it picks a layout by screen size class, loads a remote banner image
 * into an ImageView through AQuery, and fetches a one-line link into URL_BANNER while onCreate
 * runs. Menu items and the public *_Click handlers lead into a few private helpers, which mostly
 * fire ACTION_VIEW or ACTION_SEND intents, with goInternet as the common path for links.
 * bannerPromote depends on fetchStringOnline having run first, since URL_BANNER stays null until
 * then.
 */
package tunnel.dim;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class SetWallpaperActivity extends Activity {

	private static final String APP_PNAME = "tunnel.dim";
	/**
	 * appId builds the share text and the store links. URL_BANNER holds either the fetched text or
	 * one of two markers, "NetworkERROR" or "StringERROR", which bannerPromote checks for.
	 */
	private String appId = "tunnel.dim", URL_BANNER = null;
	private AQuery aQuery;
	private ImageView banner;
	private final String fetchBANNERURL = "http://www.studio.example/latestapp.txt",
						 URL_GPLUS = "https://plus.google.com/u/0/communities/000000000000000000000",
						 URL_YOUTUBE = "https://www.youtube.com/user/ExampleUser/videos",
						 URL_IMG_BANNER = "http://www.studio.example/appbannerTest.jpg",
						 URL_TWITTER = "https://twitter.com/ExampleStudio",
						 URL_HOMEPAGE = "http://www.studio.example/",
						 URL_MOREAPP = "https://play.google.com/store/apps/developer?id=Example%20Studio",
						 URL_VIDEO = "https://www.youtube.com/user/ExampleUser/videos",
						 URL_FB = "https://www.facebook.com/pages/Example-Studio/000000000000000";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before findViewById can find the banner. If the size class
		// is none of the four handled, no layout is set before the lookup.
		adjustScreenLayout();

		aQuery = new AQuery(this);
		banner = (ImageView)findViewById(R.id.banner);
		setInternetImage(banner,URL_IMG_BANNER);
		// On every path that returns normally, fetchStringOnline assigns URL_BANNER before it
		// returns, so banner taps after onCreate see a value.
		fetchStringOnline();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true marks the item as handled. Unknown ids go to the superclass.
		switch (item.getItemId()) {
		case R.id.menu_setwp:
			setWallpaper();
			return true;
		case R.id.menu_moreWallpaper:
			moreApp();
			return true;
		case R.id.menu_videos:
			goInternet(URL_VIDEO);
			return true;
		case R.id.menu_rate:
			rateThisApp();
			return true;
		case R.id.menu_share:
			shareIt();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		finish();
	}
	private void setWallpaper(){
		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		// This extra preselects this package's wallpaper service in the system picker, so the user
		// lands on its preview rather than the full list.
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
				new ComponentName(this, MyWallpaperService.class));
		startActivity(intent);
	}
	private void launchVisualizer(){
		// A Service built with new is never started or attached by the system. It is used here
		// only for its setDefaultValues call before GLActivity opens.
		MyWallpaperService mwps = new MyWallpaperService();
		mwps.setDefaultValues();
		Intent i = new Intent(this, GLActivity.class);
		startActivity(i);
	}
	private void shareIt() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");

		String shareBody = "https://play.google.com/store/apps/details?id=" + appId;
		String shareSub = "Morphing Tunnels Visualizer: Experience 24 different tunnels!";
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

		// The chooser makes the system ask for a target app each time. startActivity returns at
		// once, so the thank-you toast appears without waiting for the share to finish.
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
		toastTHANKMSG();
	}
	private void emailIntent(){
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Morphing Tunnels Free Live wallpaper");
		intent.putExtra(Intent.EXTRA_TEXT, "Hi, I would like to tell you");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@studio.example"});
		startActivity(Intent.createChooser(intent, "Choose an Email client"));

	}
	/**
	 * The shared route for every external link, including market: URIs.
	 */
	private void goInternet(String url){
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			// e.g. a market link on a device without a store app; only logged.
			e.printStackTrace();
		}
	}
	private void setInternetImage(ImageView imageView,String url){
		
		// The progress id ties a progress view to the load. The two true flags turn on AQuery's
		// memory and file caching for the image.
		aQuery.id(imageView).progress(R.id.pbrLoadImage).image(url,true,true);

	}
	private void rateThisApp(){
		goInternet("market://details?id=" + APP_PNAME);
		toastTHANKMSG();
    }
	private void bannerPromote(){
		if(URL_BANNER.equals("NetworkERROR") || URL_BANNER.equals("StringERROR")
				|| !isWebOrMarketLink(URL_BANNER))
			moreApp();
		else
			goInternet(URL_BANNER);
	}
	private boolean isWebOrMarketLink(String url){
		// Uri.parse does no validation, and getScheme gives null when the text has no scheme
		// prefix; hence the null check. equalsIgnoreCase also accepts forms such as "HTTPS".
		String scheme = Uri.parse(url).getScheme();
		return scheme != null && (scheme.equalsIgnoreCase("http")
				|| scheme.equalsIgnoreCase("https")
				|| scheme.equalsIgnoreCase("market"));
	}
	private void moreApp(){
		goInternet(URL_MOREAPP);
	}
	private void fetchStringOnline(){
		ConnectivityManager cm =
				(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo returns null when there is no default network, which counts as
		// offline.
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null &&
				activeNetwork.isConnected();

		if (isConnected){
			// run() is called directly, so the HTTP read happens on the UI thread; permitting
			// everything keeps StrictMode from refusing it, and onCreate waits until the read ends,
			// fails or times out.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			runFetchString.run();
			
		} else
			URL_BANNER = "NetworkERROR";//Action Network ERROR
	}
	/**
	 * Connect and read limits for the banner link fetch, which onCreate waits for.
	 */
	private static final int FETCH_TIMEOUT_MS = 2000;
	/**
	 * run = call run() directly
	 */
	private final Runnable runFetchString = new Runnable() {
		public void run() {

			try {

				URL url = new URL(fetchBANNERURL);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setConnectTimeout(FETCH_TIMEOUT_MS);
				con.setReadTimeout(FETCH_TIMEOUT_MS);

				BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
				String currentLine =""; 
				String output = "";
				// Lines are joined with no separator, and readLine drops the line breaks. A body
				// of "ab" then "cd" on two lines becomes "abcd".
				while ((currentLine = rd.readLine()) != null)
					output += currentLine; 
				rd.close();
				con.disconnect();
				URL_BANNER = output;

			} catch (Exception ex) {
				// Any failure maps to this one marker: a bad URL, a connect or read timeout of
				// 2000 ms, or an HTTP error status, which makes getInputStream throw.
				URL_BANNER = "StringERROR";
			}
		}
	};
	private void adjustScreenLayout(){
		// Only the size bits of screenLayout are compared. The four values are distinct, so at
		// most one setContentView runs.
		if ((getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			setContentView(R.layout.main_small);

		}
		if ((getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			setContentView(R.layout.main_normal);
		}
		if ((getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			setContentView(R.layout.main_large);
		}
		if ((getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			setContentView(R.layout.main_extralarge);
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		// Runs when a new intent reaches this running instance. Any VIEW intent that carries data
		// is redirected to this app's store page.
		final String action = intent.getAction();
		final String data = intent.getDataString();
		if (Intent.ACTION_VIEW.equals(action) && data != null) {
			try {
				// The market: scheme is tried first. If no app handles it, the https store page
				// opens instead.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
			}
		}
	}
	private void toastTHANKMSG(){
		Context context = getApplicationContext();
		CharSequence text = "Thank you for your continued support";
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
	}
	/**
	 * These public handlers take a View, the signature that a layout's android:onClick attribute
	 * requires. Each one only delegates to a private helper.
	 */
	public void setWP_Click(View view){
		setWallpaper();
	}
	public void vis_Click(View view){
		launchVisualizer();
	}
	public void moreApp_Click(View view){
		moreApp();
	}
	public void video_Click(View view){
		goInternet(URL_VIDEO);
	}
	public void rate_Click(View view){
		rateThisApp();
	}
	public void share_Click(View view){
		shareIt();
	}
	public void banner_Click(View view){
		bannerPromote();
	}
	public void gplus_Click(View view){
		goInternet(URL_GPLUS);
	}
	public void youtube_Click(View view){
		goInternet(URL_YOUTUBE);
	}
	public void email_Click(View view){
		emailIntent();
	}
	public void twitter_Click(View view){
		goInternet(URL_TWITTER);
	}
	public void fb_Click(View view){
		goInternet(URL_FB);
	}
	public void browser_Click(View view){
		goInternet(URL_HOMEPAGE);
	}
}
