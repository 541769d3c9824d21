/*
 * Shows a grid of promoted apps and opens the store page of the one tapped, while loading an
 * interstitial ad at start. When online, onCreate fetches a spreadsheet feed;
 * processJsonForRecApps fills the static playstoreUrls and imageUrls lists, then
 * DownloadImagesAndSaveToFiles saves each image as a numbered PNG in internal storage, records its
 * store path in shared preferences and rebuilds the grid. The adapter and onItemClick pick one of
 * three sources in the same order: saved files with their stored paths, the fetched URL lists, or
 * the bundled APPICONS table. Keeping that order the same lets a grid position match its click
 * target. If the Facebook interstitial fails, an AppLovin interstitial is shown instead.
 */
package com.bribebex.mirrorimage.editor.crazyeffects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.bribebex.mirrorimage.editor.crazyeffects.activitys.ChooseImageActivity;
import com.bribebex.mirrorimage.editor.crazyeffects.loadFromServer.AsyncResult;
import com.bribebex.mirrorimage.editor.crazyeffects.loadFromServer.DownloadWebpageTask;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendedApps extends Activity implements
		AdapterView.OnItemClickListener, InterstitialAdListener{
	
	private static final String TAG = "RecommendedApps";
	
	public static final String 	innerstialIDFB = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
	GridView grid;
	Animation zoomin ;
	
	/**
	 * Static lists outlive the activity, so a later instance of this screen sees URLs fetched by
	 * an earlier one; playstoreUrls and imageUrls stay index-aligned because processJsonForRecApps
	 * adds to both together.
	 */
	private static ArrayList<String> playstoreUrls = new ArrayList<>();
	private static ArrayList<String> imageUrls = new ArrayList<>();
	/**
	 * Filled only by isDynamicPromotionalAppImagesAndURLsDownloaded, holding one entry for each
	 * saved index from 0 to count-1.
	 */
	private ArrayList<String> playstoreUrlsFromSharedPref = new ArrayList<>();
	/**
	 * Set only in onCreate, and only when the static playstoreUrls already holds entries, so URLs
	 * fetched during this launch do not turn it on.
	 */
	boolean isDynamicRecAppsURLsPossible = false;
	private static final String recAppsSpreadSheetKey = "YOUR_SPREADSHEET_KEY";
	private static final String SHARED_PREF_NAME_DYNAMIC_REC_APPS = "DynamicRecApps";
	private static final String recAppsFilesLengthSharedPrefKey = "recAppsFilesLength";
	/**
	 * The index is appended, e.g. recAppImage_playstore_url_0, which pairs with the file
	 * recAppImage0.png.
	 */
	private static final String recAppsPlayStoreUrlSharedPrefKey = "recAppImage_playstore_url_";
	private static int recAppsFilesLength = 0;
	private static String recAppsFileName = "recAppImage";
	
	/**
	 * Cached result of the preference and file check, refreshed by updateGridView; getCount,
	 * getView and onItemClick all read it.
	 */
	boolean isDynamicPromotionalAppImagesAndURLsDownloaded = false;
	/**
	 * FB Interstitial Ad.
	 */
	private InterstitialAd interstitialAd_fb;

	/**
	 * The listener is this activity, so onAdLoaded shows the ad as soon as it arrives and onError
	 * switches to the fallback network.
	 */
	private void loadInterstitialAdFB() {
		// Instantiate an InterstitialAd object.
		interstitialAd_fb = new InterstitialAd(getApplicationContext(), innerstialIDFB);

		// Set listeners for the Interstitial Ad
		interstitialAd_fb.setAdListener(this);

		// Load a new interstitial ad
		interstitialAd_fb.loadAd();
	}

	@Override
	protected void onDestroy() {
		// Null when the activity is destroyed before onCreate reached the ad load.
		if (interstitialAd_fb != null) {
			interstitialAd_fb.destroy();
		}

		super.onDestroy();
	}

	/**
	 * Returns true if any network reported as WIFI or MOBILE is connected; networks of other type
	 * names are not counted.
	 */
	public static boolean haveNetworkConnection(Context aContext) 
	{
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) 
		{
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // requesting to turn the title OFF
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nav_activity_recommended_apps);
		/* To show the fb IntersreticalAds(onLoading time) manually */
		loadInterstitialAdFB();
		// The fetch runs only when online; offline launches show saved or bundled content instead.
		if(haveNetworkConnection(RecommendedApps.this)){
			downloadDynamicRecApps();
		}
		grid = (GridView) findViewById(R.id.listView1);
		// Must run after grid is assigned; before the asynchronous fetch completes, this shows
		// what a previous run saved, or the bundled icons.
		updateGridView();
		
		grid.setOnItemClickListener(this);
		
		zoomin = AnimationUtils.loadAnimation(this,
				R.anim.zoomin);
		
		Button cancelButton = (Button) findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), ChooseImageActivity.class));
				finish();
			}
		});
		
		Button exitButton = (Button) findViewById(R.id.exitButton);
		exitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The fetch started above has not finished yet, so playstoreUrls is non-empty here only if
		// an earlier instance completed one.
		if(playstoreUrls!=null && playstoreUrls.size()>0){
			isDynamicRecAppsURLsPossible = true;
		}
		
	}
	
	private void updateGridView() {
		Log.d( TAG, "updateGridView: " );
		isDynamicPromotionalAppImagesAndURLsDownloaded = isDynamicPromotionalAppImagesAndURLsDownloaded();
		grid.setAdapter(new CustomAdapter());
	}
	
	/**
	 * Returns true only when the saved count is nonzero and every index from 0 to count-1 has both
	 * a stored path and a PNG file. The first gap returns false and leaves the list partly filled.
	 * Example: a count of 3 with recAppImage1.png missing adds only index 0, then returns false.
	 */
	private boolean isDynamicPromotionalAppImagesAndURLsDownloaded() {
		boolean isDynamicPromotionalAppsImagesAndURLsDownloaded = false;
		SharedPreferences preferences = getSharedPreferences(SHARED_PREF_NAME_DYNAMIC_REC_APPS, Context.MODE_PRIVATE);
		recAppsFilesLength = preferences.getInt(recAppsFilesLengthSharedPrefKey, 0);
		// Cleared first so repeated calls from updateGridView do not append duplicates.
		playstoreUrlsFromSharedPref.clear();
		if (recAppsFilesLength != 0) {
			for (int i = 0; i < recAppsFilesLength; i++) {

				Log.d( TAG, "isDynamicPromotionalAppImagesAndURLsDownloaded: ------------------- "+i );

				String url = preferences.getString(recAppsPlayStoreUrlSharedPrefKey + i, null);
				Log.d( TAG, "isDynamicPromotionalAppImagesAndURLsDownloaded: url "+url);
				if(url == null){
					return isDynamicPromotionalAppsImagesAndURLsDownloaded;
				}
				File file = new File(getFilesDir(), recAppsFileName + i + ".png");
				Log.d( TAG, "isDynamicPromotionalAppImagesAndURLsDownloaded: file "+file + " "+file.exists());
				if (!file.exists()) {
					return isDynamicPromotionalAppsImagesAndURLsDownloaded;
				}
				playstoreUrlsFromSharedPref.add(url );
			}
			isDynamicPromotionalAppsImagesAndURLsDownloaded = true;
		}
		return isDynamicPromotionalAppsImagesAndURLsDownloaded;
	}

	/**
	 * Queries the spreadsheet by key; the callback hands the parsed JSON to processJsonForRecApps.
	 */
	public void downloadDynamicRecApps(){
		new DownloadWebpageTask(new AsyncResult() {
			@Override
			public void onResult(JSONObject object) {
				processJsonForRecApps(object);
			}
		})
				.execute("https://spreadsheets.google.com/tq?key="+recAppsSpreadSheetKey);
	}

	/**
	 * Expects rows[r].c[2].v as the store path and rows[r].c[3].v as the image URL. Both lists are
	 * cleared first, so a new fetch replaces the old one. A JSONException is caught and logged,
	 * and the image download is then skipped.
	 * Either way the grid is rebuilt at once, as its adapter reads these lists.
	 */
	private void processJsonForRecApps(JSONObject object) {
		try {
			JSONArray rows = object.getJSONArray("rows");
			playstoreUrls.clear();
			imageUrls.clear();
			for (int r = 0; r < rows.length(); ++r) {
				JSONObject row = rows.getJSONObject(r);
				JSONArray columns = row.getJSONArray("c");
				String playStoreUrl = columns.getJSONObject(2).getString("v");
				String imageUrl = columns.getJSONObject(3).getString("v");
				if(playStoreUrl!=null && imageUrl!=null){
					Log.d( TAG,playStoreUrl+" processJson: "+imageUrl );
					playstoreUrls.add(playStoreUrl);
					imageUrls.add(imageUrl);
				}else{
					Log.d( TAG, "processJson: something went wrong" );
				}
			}
			// Uses the thread pool so the image downloads do not queue behind other AsyncTasks on
			// the default serial executor.
			// It gets copies of the lists, which a later fetch clears and refills while it runs.
			new DownloadImagesAndSaveToFiles().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new ArrayList<>(playstoreUrls), new ArrayList<>(imageUrls));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		updateGridView();
	}

	/**
	 * Inflates a new cell for every position and never reuses the recycled view passed in.
	 */
	class CustomAdapter extends BaseAdapter {

		
		@Override
		public int getCount() {
			// Saved entries are shown by position, so the count must match them
			if (isDynamicPromotionalAppImagesAndURLsDownloaded) {
				return playstoreUrlsFromSharedPref.size();
			}
			// With neither saved nor fetched entries, the count is the 12 bundled icons.
			return isDynamicRecAppsURLsPossible ? playstoreUrls.size() : APPICONS.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.nav_custom, null);
			LinearLayout l_main = (LinearLayout) view
					.findViewById(R.id.layout_siri);
			TextView textView = (TextView )view.findViewById(R.id.textView2);
			ImageView imageView = (ImageView )view.findViewById(R.id.imageView_rec);

			if(isDynamicPromotionalAppImagesAndURLsDownloaded){

				// Position maps straight to the file name, e.g. position 2 loads recAppImage2.png
				// from getFilesDir(), with loading and error drawables meanwhile.
				Picasso.with(RecommendedApps.this).load( new File( getFilesDir(),recAppsFileName
						+ position + ".png" )).error(
            		R.drawable.nav_error ).placeholder(
            		R.drawable.nav_loading ).into( imageView );
			}else if( isDynamicRecAppsURLsPossible ){

				Picasso.with(RecommendedApps.this).load( imageUrls.get(position) ).error(
						R.drawable.nav_error ).placeholder(
						R.drawable.nav_loading ).into( imageView );
			}else {

				imageView.setImageResource( APPICONS[ position
				] );
			}

			// All cells share the single zoomin Animation instance loaded in onCreate.
			l_main.setAnimation(zoomin);
			return view;
		}

	}

	
	/**
	 * Order must match the switch in onItemClick: the icon at index n pairs with case n.
	 */
	static final int[] APPICONS = { R.drawable.nav_1_multiuninstaller_rfa_b,
			R.drawable.nav_1_mathtricks_rfa_b,
			R.drawable.nav_1_timetable_rfa_b,
			R.drawable.nav_1_mobileprices_rfa_b,
			R.drawable.nav_1_fakecurrency_rfa_b,
			R.drawable.nav_1_flashonclap_ka_b,
			R.drawable.nav_1_mynametone_ka_b,
			R.drawable.nav_1_fakecallerid_rfa_b,
			R.drawable.nav_1_weightlosstips_rfa_b,
			R.drawable.nav_1_nightvisioncamera_rfa_b,
			R.drawable.nav_1_pipcamera_rfa,
			R.drawable.nav_1_namewallpaper_rfa_b
	};

	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	@Override
	public void onInterstitialDismissed(Ad ad) {

	}

	/**
	 * Fallback when the Facebook interstitial fails: the AppLovin SDK is initialised and its
	 * interstitial shown.
	 */
	@Override
	public void onError(Ad ad, AdError adError) {
		AppLovinSdk.initializeSdk(getApplicationContext());
		AppLovinInterstitialAd.show(this);
	}

	@Override
	public void onAdLoaded(Ad ad) {
		// Shown as soon as it loads, so the ad appears while the screen opens.
		interstitialAd_fb.show();
	}

	@Override
	public void onAdClicked(Ad ad) {

	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        if(isDynamicPromotionalAppImagesAndURLsDownloaded){
            startActivity( new Intent( Intent.ACTION_VIEW,Uri.parse( "market://"+playstoreUrlsFromSharedPref.get( position ))));
        }else if(isDynamicRecAppsURLsPossible){
            startActivity( new Intent( Intent.ACTION_VIEW,Uri.parse( "market://"+playstoreUrls.get( position ))));
        }else{
            // Fixed targets for the bundled icons; a position with no case does nothing.
            switch (position) {
                case 0:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id="
                                    + "com.rfa.multiappuninstaller")));
                    break;
                case 1:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + "com.rfa.mathtricks")));
                    break;
                case 2:

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + "com.rfa.timetable")));
                    break;
                case 3:

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + "com.rfa.mobileprices")));
                    break;
                case 4:
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="
                                    + "com.rfa.prank.fakecurrencyscanner")));
                    break;
                case 5:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" +
                                    "com.ka.flashlightonclap")));
                    break;
                case 6:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=com.ka.mynameringtone")));
                    break;
                case 7:

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=rfa.fakecallerid.fun.free")));
                    break;
                case 8:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id="
                                    + "com.rfa.weightlosstips.guide")));
                    break;
                case 9:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id="
                                    + "com.rfa.nightvisioncamera.fun")));
                    break;
                case 10:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=com.rfa.pipphotoeffects")));
                    break;
                case 11:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=com.rfa.namelivewallpaper")));
                    break;
            }
        }

	}

	/**
	 * Runs on the background thread, where Picasso's get() blocks until the image arrives. For
	 * each index, the store path is saved before the PNG is written; an image that fails is
	 * skipped, but the final count still equals imageUrls.size(). Example: with 4 URLs and the
	 * third failing, the count is 4 and recAppImage2.png is missing, so the later check returns
	 * false.
	 * The lists are the task's own copies, not the static ones.
	 */
	private void downloadAndSaveImageURLToFile(ArrayList<String> playstoreUrls, ArrayList<String> imageUrls) {
		for (int i = 0; i < imageUrls.size(); i++) {
			Bitmap bitmap = null;
			try {
				bitmap = Picasso.with(this).load(imageUrls.get(i)).get();
				if (bitmap != null) {

					SharedPreferences preferences = getSharedPreferences(SHARED_PREF_NAME_DYNAMIC_REC_APPS, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString(recAppsPlayStoreUrlSharedPrefKey + i, playstoreUrls.get(i));
					// commit() writes synchronously, which is acceptable on this background
					// thread.
					editor.commit();

					FileOutputStream fileOut = null;
					try {
						File file = new File(getFilesDir(), recAppsFileName + i + ".png");
						Log.d( TAG, "downloadAndSaveImageURLToFile: "+file );
						fileOut = new FileOutputStream(file);
						// PNG is lossless, so the quality argument of 100 has no effect on the
						// output.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOut);
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						Log.d( TAG, "downloadAndSaveImageURLToFile: finally" );
						if (fileOut != null) {
							try {
								fileOut.close();
							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
						}
					}
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		// Written only after the loop, so the check keeps using the previous count until every
		// image has been tried.
		SharedPreferences preferences = getSharedPreferences(SHARED_PREF_NAME_DYNAMIC_REC_APPS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt( recAppsFilesLengthSharedPrefKey, imageUrls.size() );
		editor.commit();
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/**
	 * doInBackground runs off the main thread; onPostExecute runs on the main thread, so
	 * updateGridView can touch the grid there.
	 */
	class DownloadImagesAndSaveToFiles extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			downloadAndSaveImageURLToFile((ArrayList<String>) params[0], (ArrayList<String>) params[1]);
			return null;
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute( o );
			// Rebuilds the adapter so the grid switches to the saved files if all of them now
			// exist.
			updateGridView();
		}
	}
}
