/*
 * Fetches text from the URL passed to execute on AsyncTask's background thread, then stores the
 * part before the first '#' in the static SoundManager.storeUrl. fetchText returns null on every
 * path, so onPostExecute always hands null to handleResult. onProgress and handleResult are empty
 * hooks that a subclass can override.
 */
package com.obdavo.citytrafficrace;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class TextDownloader extends AsyncTask<String, String, String> {
    
	protected void onProgress(String... progress)
    {
    }
 
    protected void handleResult(String result)
    {
    }
    
    
    /**
     * A malformed vals[0] or a network error lands in the catch below, is logged, and leaves
     * storeUrl unchanged.
     */
    protected String fetchText(String... vals)
    {
        InputStream in = null;
        try
        {
        	 
        	// Make your url point to your file
            URL url = new URL(vals[0]);

            // Open a connection.
            URLConnection connection = url.openConnection();
            
            // Connecting.
            connection.connect();
            
            // this will read the data
            in = new BufferedInputStream(url.openStream(), 8192);

            // read 1kb at a time
            byte[] buffer=new byte[1024];
            
        	String line = "";
            
            // Capture data
            int read;
            while ((read = in.read(buffer))!=-1) {

            	          // Each byte becomes one char with sign extension, so byte -61 becomes
            	          // char 0xFFC3 and only ASCII bytes map to their own characters.
            	          for(int i=0;i<read;i++)
            	          line += (char)buffer[i];      
            }
        	          
        	          // A body of "a#b" stores "a". A body of "#" splits into zero elements
        	          // because trailing empty strings are dropped, so the length check leaves
        	          // storeUrl as it was.
        	          String arry[] = line.split("#");
        	          
        	          if(arry.length > 0)
        	          SoundManager.storeUrl = arry[0];
        	          
        	          System.out.println("####################################################");          
         	          System.out.println(SoundManager.storeUrl);
        	          System.out.println(line);	          
        	          
        	          return null;
        	          
        }catch(Exception e) {
             // log error
            Log.e("Error: ", e.getMessage());
         } finally {
            // Closes the stream on both the success and failure paths and ignores any error from
            // close.
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {
            }
         }
 
        return null;
    }
    
    @Override
    protected String doInBackground(String... vals)
    {
    	
        return fetchText(vals);
    }
 
    @Override
    protected void onPostExecute(String result)
    {
        handleResult(result);
    }
 
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }
 
    @Override
    protected void onProgressUpdate(String... progress)
    {
        onProgress(progress);
    }
}
