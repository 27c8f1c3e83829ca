/*
 * Draws an integer onto a 64x32 offscreen bitmap and places the sprite built from it near the
 * vehicle at game.traffic.carIndex. The constructor loads the font and builds the parallel bitmap,
 * canvas, texture and sprite arrays, passing each sprite to game.h().a. drawValue and animate then
 * index those arrays by id. drawValue sets f to 5.0, and each animate call made while f exceeds 1
 * lowers it by 0.2 and raises c by 0.2. About 20 such calls pass before animate passes false to e.
 */
package com.obdavo.citytrafficrace;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;

public class FloatingLabel {
 
	/**
	 * Sizes all four arrays, so the id given to drawValue and animate must be 0.
	 */
	final int spriteCount = 1;
	    a.h.c[] sprites;
    a.d.d.n textures[];
     Bitmap   textureBitmaps[];
    Canvas   textureCanvases[];
     
    Paint paint;     
    Typeface font; 
	 
	GameScene game; 
     
    public FloatingLabel (GameScene p )
    {
    	game = p;
        loadAssets();
    }
    
    void loadAssets()
    {
        try
        {
        // If the font asset or any later step throws, the remaining steps are skipped and the
        // fields not yet assigned stay null.
        font = Typeface.createFromAsset(game.q().getAssets(),"ui/font.ttf");
        
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(font);   
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);   
        paint.setTextSize(32);     
                
        sprites     = new a.h.c[spriteCount];
        textures    = new a.d.d.n[spriteCount];
        textureBitmaps = new Bitmap[spriteCount];
        textureCanvases= new Canvas[spriteCount];
        
        for(int i=0;i<sprites.length;i++)
        {
    	// 64 x 32 pixels.
    	 
        textureBitmaps[i]  = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        textureCanvases[i] = new Canvas(textureBitmaps[i]);
        a.d.b_2 matr = new a.d.b_2();  
        
        // Convert Bitmap to Texture.
        textures[i] = new a.d.d.n("tex"+i, textureBitmaps[i]);
        matr.a(textures[i]);
        matr.a(1.0f);
        	 
        sprites[i] = new a.h.c(1.0f, 0.5f, 1, 1);
        sprites[i].a(matr);  
            
        	
        	sprites[i].c(true);
        	sprites[i].b(true);
            sprites[i].c(0);              
            sprites[i].f(1.0);  
            sprites[i].b(0.0,180.0,0.0);       
            sprites[i].a(0.0,0.0,0.0);
            
            game.h().a(sprites[i]);        
        	}
        }catch(Exception e){
        	 
        }
    }
     
    public void animate(int id){
    	if(sprites[id].f() > 1){
        	sprites[id].c(sprites[id].c() + 0.2);
        	sprites[id].f(sprites[id].f() - 0.2);        		
        	sprites[id].e(true); 
        }else{
        	sprites[id].e(false);  	  	
        }
    }
    
    // Draw a value label above the current vehicle.
    void drawValue(int id,int extra){
     
    	// Clear all.
    	textureCanvases[id].drawColor(0, PorterDuff.Mode.CLEAR);    
         
    	// Prepare paint.
    	paint.setTextAlign(Paint.Align.CENTER);
    	paint.setTextSize(30);
    	paint.setColor(Color.WHITE);
    	 		
        		// With center alignment, x 32 puts the text mid-width on the 64-pixel bitmap, and
        		// y 20 is its baseline.
        		textureCanvases[id].drawText(extra+"", 64/2, 20, paint);
        		// Adds 10 to the third value taken from the vehicle at carIndex.
        		sprites[id].a(game.traffic.vehicles[game.traffic.carIndex].a(),game.traffic.vehicles[game.traffic.carIndex].b(),game.traffic.vehicles[game.traffic.carIndex].c()+10.0);
        		sprites[id].e(true);   
        		sprites[id].f(5.0);
        		    		 
        		sprites[id].b(-64.5, 180.0, 0.0); 
        		textures[id].a(textureBitmaps[id]);       
     
    	game.r().c(textures[id]);  
    	
    }
       
}
