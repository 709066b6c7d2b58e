/*
 * Shows a full-screen portrait countdown to a fixed local date and time, refreshed about once a
 * second. onCreate starts a background thread whose CountDownRunner calls doWork each second until
 * onDestroy interrupts it. doWork posts the update to the UI thread, takes the remaining seconds
 * from CountSecondsToWoodstock, and shows either a Polish breakdown, an in-progress notice or a
 * closing message. openBrowser launches a web page through a view intent.
 */
package akk.woodstock.countdown;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Date;

public class WoodstockActivity extends Activity {
	private Thread myThread;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main);	

		myThread = new Thread(new CountDownRunner());
		myThread.start(); 

	}

	@Override
	protected void onDestroy() {
		// Interrupting ends the runner loop; if the thread is sleeping, sleep throws and the catch
		// sets the flag again so the while check exits.
		myThread.interrupt();
		super.onDestroy();
	}

	public void openBrowser(View view) {       
		Intent browserIntent = new Intent
				(Intent.ACTION_VIEW, Uri.parse("http://www.wosp.pl/woodstock"));
		startActivity(browserIntent);  
	}
	
	public void doWork() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView t = findViewById(R.id.textView1);
				// Positive while the event is ahead, negative once it has started.
				long seconds = CountSecondsToWoodstock();
				String curTime;

				if (seconds>=0){

					if (seconds < 60) 
						t.setTextSize(100);

					// The remainder is split by whole units: 90061 seconds gives 1 day, 1 hour, 1
					// minute, 1 second.
					long NoD = seconds/86400;
					long NoH = (seconds - (NoD * 86400)) / 3600;
					long NoM = (seconds - (NoD * 86400) - (NoH * 3600)) / 60;
					long NoS = (seconds - (NoD * 86400) - (NoH * 3600) - (NoM * 60));

					String dzienString = "";
					if (NoD==0) 	dzienString = "";
					else if (NoD==1) dzienString = NoD + " dzień\n"; 
					else  dzienString = NoD + " dni\n"; 

					String godzString = "";
					// Zero units are left out; Polish uses one plural form for 2–4 and 22–24 and
					// another for the rest.
					if (NoH==0) 	godzString = "";
					else if (NoH==1) godzString = NoH + " godzina\n";
					else if (NoH>1 && NoH<5 ||
					 		NoH>21 && NoH<25) 
											godzString = NoH + " godziny\n";
					else
						godzString = NoH + " godzin\n"; 

					String minString = "";
					if (NoM==0)			minString = "";
					else if (NoM==1) minString = NoM + " minuta\n";
					else if (NoM>1 && NoM<5 ||
							NoM>21 && NoM<25 ||
							NoM>31 && NoM<35 ||
							NoM>41 && NoM<45 ||
							NoM>51 && NoM<55) 
												minString = NoM + " minuty\n";
					else				minString = NoM + " minut\n";

					String sekString = "";
					// Unlike the other units, zero seconds is still shown as "0 sekund".
					if  (NoS==1)	sekString = NoS + " sekunda\n";
					else if (NoS>1 && NoS<5 ||
							NoS>21 && NoS<25 ||
							NoS>31 && NoS<35 ||
							NoS>41 && NoS<45 ||
							NoS>51 && NoS<55) 
												sekString = NoS + " sekundy\n";
					else				sekString = NoS + " sekund\n";


					curTime = "Pozostało:\n" + dzienString + godzString + minString + sekString;
					// Once the last minute has enlarged the text, only the bare seconds number is
					// displayed.
					if (t.getTextSize() > 60) curTime = ""+NoS;
				}
				else if (seconds<0 && seconds>-234000) { // in progress for 65 hours after the start
					t.setTextSize(40);
					curTime = "TRWA!!!";
				}
				else {
					t.setTextSize(20);
					curTime = "XVIII Przystanek Woodstock za nami. Aplikacja odliczająca czas do kolejnego Woodstocku wkrótce będzie dostępna.";
				}

				t.setText(curTime);
			}
		});
	}
	class CountDownRunner implements Runnable{
		@Override
		public void run() {
			while(!Thread.currentThread().isInterrupted()){
				try {
					doWork();
					Thread.sleep(1000); // Pause of 1 Second
				}
				catch (InterruptedException e) {
					// Catching InterruptedException clears the flag, so it is restored here to
					// stop the loop.
					Thread.currentThread().interrupt();
				}
				catch(Exception e){
				}
			}
		}
	}
	public long CountSecondsToWoodstock()
	{

		int woodstockYear = 112;	
		int woodstockMonth = 7;	
		int woodstockDay = 2;	
		int woodstockHour = 15;	
		int woodstockMinute = 0;
		int woodstockSecond = 0;		
		Date now = new Date();
		// This Date constructor counts the year from 1900 and the month from zero, in the device's
		// local time zone.
		Date woodstockDate = new Date(woodstockYear, woodstockMonth, woodstockDay , woodstockHour, woodstockMinute, woodstockSecond);
		long mseconds = woodstockDate.getTime() - now.getTime();
		long diffSeconds = mseconds/1000;	
		return diffSeconds;
	}
}
