/*
 * Splash screen: a background thread waits 4000 ms, then starts TabsActivity and closes this
 * activity. The finally block makes that happen even when the wait is interrupted.
 */
package net.brarivik.klrtocc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread timerThread = new Thread(){
            public void run(){
                try{
                    sleep(4000);
                }catch(InterruptedException e){
                    e.printStackTrace();
                }finally{
                    startActivity(new Intent(SplashActivity.this, TabsActivity.class));
                    // Finishing removes the splash screen from the back stack, so back from the
                    // tabs does not return to it.
                    finish();
                }
            }
        };
        timerThread.start();
    }

}
