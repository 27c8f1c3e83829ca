/*
 * Draws menu and race panels onto two offscreen bitmaps, 512x512 for id 0 and 256x256 for id 1,
 * each turned into a texture and sprite that the constructor passes to game.h().a. drawPanel
 * clears the chosen bitmap and switches on the shared static SoundManager.state to pick what to
 * draw and where to place the sprite. It reads counters from game, game.traffic and
 * game.touchHandler. Finally it gives the bitmap back to its texture and the texture to
 * game.r().c. State 6, and any state without a case, leave the bitmap transparent, and id must be
 * 0 or 1, the only slots allocated.
 */
package com.obdavo.citytrafficrace;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;

public class GameHud {
 
	final int spriteCount = 2;
	int counter = 0;
	   
	a.h.c[] sprites;
 	 a.d.d.n textures[];
    Bitmap   textureBitmaps[];
    Canvas   textureCanvases[];
     
    Paint paint;     
    Typeface font; 
    
    /**
     * These are loaded once in loadAssets and drawn at fixed pixel offsets. boxes holds two
     * images, and drawPanel picks index 1 when touchHandler.pressedButton equals that box's button
     * number, otherwise 0.
     */
    Bitmap scoreIcon,speedIcon,timeBonusIcon,timeIcon,distanceIcon,lockIcon,
    oneWayIcon,twoWayIcon,onOffSwitch,checkBox,rightArrow,boxes[];     
	 
 	GameScene game; 
     
    public GameHud (GameScene p )
    {
    	game = p;
        loadAssets();
    }
    
    void loadAssets(){
        // All loading shares one try, so a missing asset stops every later step and leaves the
        // later fields null.
        try
        {
        rightArrow = game.loadBitmap("ui/right.png");
        onOffSwitch = game.loadBitmap("ui/on_off.png");
        boxes = new Bitmap[2];
        boxes[0] = game.loadBitmap("ui/BoxN.png");
        boxes[1] = game.loadBitmap("ui/BoxS.png");
        oneWayIcon = game.loadBitmap("ui/one.png");
        twoWayIcon = game.loadBitmap("ui/two.png");
        timeIcon = game.loadBitmap("ui/time.png");
        checkBox = game.loadBitmap("ui/cbox.png");
        lockIcon = game.loadBitmap("ui/lock.png");         
        distanceIcon = game.loadBitmap("ui/distance.png");
        scoreIcon    = game.loadBitmap("ui/score.png");
        speedIcon    = game.loadBitmap("ui/speed.png");
        timeBonusIcon= game.loadBitmap("ui/timeb.png");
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
    	// Slot 0 pairs a 512-pixel bitmap with sprite arguments 2.0, 2.0, and slot 1 pairs 256
    	// pixels with 1.0, 1.0.
    	if(i == 0){
    		// 512 x 512 pixels.
         
        textureBitmaps[i]  = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        textureCanvases[i] = new Canvas(textureBitmaps[i]);
        a.d.b_2 matr = new a.d.b_2();  
        
        // Convert Bitmap to Texture.
        textures[i] = new a.d.d.n("tex"+i, textureBitmaps[i]);
        matr.a(textures[i]);
        matr.a(1.0f);
        	 
    	sprites[i] = new a.h.c(2.0f, 2.0f, 1, 1);
        sprites[i].a(matr);     
    	}
    	
    	if(i == 1){
    		// 256 x 256 pixels.
         
        textureBitmaps[i]  = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        textureCanvases[i] = new Canvas(textureBitmaps[i]);
        a.d.b_2 matr = new a.d.b_2();  
        
        // Convert Bitmap to Texture.
        textures[i] = new a.d.d.n("tex"+i, textureBitmaps[i]);
        matr.a(textures[i]);
        matr.a(1.0f);
        	 
    	sprites[i] = new a.h.c(1.0f, 1.0f, 1, 1);
        sprites[i].a(matr);     
    	}
    	
    	if(i==2){
    		textureBitmaps[i]  = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
            textureCanvases[i] = new Canvas(textureBitmaps[i]);
            a.d.b_2 matr = new a.d.b_2();  
            
            // Convert Bitmap to Texture.
            textures[i] = new a.d.d.n("tex"+i, textureBitmaps[i]);
            matr.a(textures[i]);
            matr.a(1.0f);
            	 
        	sprites[i] = new a.h.c(0.5f, 0.5f, 1, 1);
            sprites[i].a(matr);    
    	}
    	
    	// These settings run for each slot after its size-specific branch and match the ones in
    	// FloatingLabel.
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
    
    
    // Draw current game state on HUD.
    public void drawPanel(int id,int extra,int extra2,float extra3){
     
    	// Clear all.
    	textureCanvases[id].drawColor(0, PorterDuff.Mode.CLEAR);    
         
    	// Prepare paint.
    	paint.setTextAlign(Paint.Align.CENTER);
    	// paint is shared across states and some cases change its size and alignment, so it is
    	// reset on every call before the switch.
    	paint.setTextSize(30);
    	paint.setColor(Color.WHITE);   
    	  
    	switch(SoundManager.state){
    	
    	// Pause and settings.
    	case 2:
    	// Pause (2) and settings (4) share one layout and differ only in the title.
    	case 4:
    		    sprites[id].a(-0.25,0,1.8);
    			sprites[id].e(true);
    			
    			// Draw text.
    			if(SoundManager.state == 4){
    			textureCanvases[id].drawText("SETTING", 70, 126, paint);
    			}else{
    			textureCanvases[id].drawText("PAUSE", 70, 126, paint);	
    			}
    			
    			// Control and Selection Icons.
    			if(!game.sensorPaused){
    			// Exactly one arrow is drawn, at y 295 when sensorPaused is false and at y 357
    			// when it is true.
    			textureCanvases[id].drawBitmap(rightArrow, 419, 295, null);    				
    			}
    			if(game.sensorPaused){
    			textureCanvases[id].drawBitmap(rightArrow, 419, 357, null);    				
    			}
    			
    			 // The switch image sits at x 435 when the flag is true and at x 400 when it is
    			 // false, on rows y 173 and y 232.
    			 textureCanvases[id].drawBitmap(onOffSwitch,SoundManager.soundEnabled ? 435 : 400, 173, null);
    			 textureCanvases[id].drawBitmap(onOffSwitch,SoundManager.musicEnabled ? 435 : 400, 232, null);
    			    			     			
    	break;
    	
    	// Score and earnings summary.
    	case 3:
    		 
    		sprites[id].a(0.21,0,1.8);     
    		sprites[id].e(true);
    		 
    		paint.setTextSize(24);
    		textureCanvases[id].drawText(game.scoreCount+"",110,126, paint);
    		  
    		// Rounds to two decimals: distance 3.14159 becomes round(314.159) = 314, then 3.14.
    		float distf = Math.round(game.distance * 100) / 100f;

    		String[] values  = new String[]{ distf+" KM" , game.passedCars+"" , game.fastSeconds+" Sec" ,game.oppositeLaneSeconds+" Sec"};
    		// Rates are 120 per distance unit, 10 per passedCars, 5 per fastSeconds and 8 per
    		// oppositeLaneSeconds. For 3.14, 2, 10 and 4 the total is 376.8 + 20 + 50 + 32 = 478.8,
    		// truncated to 478.
    		String[] values2 = new String[]{ (int) (120 * distf)+"$" , game.passedCars * 10+"$" , game.fastSeconds * 5+"$" ,
    				game.oppositeLaneSeconds * 8+"$"  ,(int) (distf * 120 + game.passedCars * 10f + game.fastSeconds * 5f + game.oppositeLaneSeconds * 8f)+"$"};  
    		
    		// values has four rows and values2 has five, so the fifth values2 entry, the total,
    		// lands alone at y 196 + 4*56 = 420 in the x 454 column.
    		for(int i=0;i<values.length;i++)
    		textureCanvases[id].drawText(values[i], 292, 196+ (i * 56), paint);
    		
    		for(int i=0;i<values2.length;i++)
    		textureCanvases[id].drawText(values2[i],454, 196+ (i * 56), paint);
    		
    		// The coin balance is drawn below the table at y 490.
    		textureCanvases[id].drawText(game.coins+"$", 243, 490, paint);
    		
    	break;
    	
    	// Race HUD.
    	case 1:
    		// Race text uses size 20, and the alignments set below make numbers end at x 435 on
    		// panel 0 and start at x 60 on panel 1.
    		paint.setTextSize(20);
    		sprites[id].e(true);
    		 
    		// First HUD: speed and distance.
    		if(id == 0)
    		{
	    		sprites[id].a(0.57,-8.2f,21);    		    			 
	    		
    			textureCanvases[id].drawBitmap(speedIcon, 290, 30, null);
    			paint.setTextAlign(Paint.Align.RIGHT);    			
    			// Scales and truncates, so a traffic speed of 1.5 shows 90.
    			int speed = (int) (game.traffic.speed * 60); 
    			textureCanvases[id].drawText(speed+"", 435, 70, paint);
     
    			// The distance row appears only for gameMode 0 or 1. Mode 2 shows the
    			// countdown on panel 1 instead.
    			if(game.gameMode == 0 || game.gameMode == 1){   				
        			textureCanvases[id].drawBitmap(distanceIcon, 290, 85, null); 
        			float roundDistance = (Math.round(game.distance  * 100)) / 100f;           			
        			textureCanvases[id].drawText(roundDistance+"", 435, 122, paint);	    			    				
    			}
    		}
    		
    		
    		// Second HUD: score and remaining time. 
    		else{
	    		sprites[id].a(-1.03,-8,21.43);    		
	    		
	    		paint.setTextAlign(Paint.Align.LEFT);
    			// x 0-35 starts the icon 35 pixels left of the bitmap edge, so its left part is
    			// clipped.
    			textureCanvases[id].drawBitmap(scoreIcon, 0-35, 30, null);
	    		textureCanvases[id].drawText(game.scoreCount+"", 60, 70, paint);
	    		
	    		if(game.gameMode == 2){
	    		textureCanvases[id].drawBitmap(timeBonusIcon, 0-35, 70, null);	
	    		// Counts down from 120 and is not clamped. elapsedSeconds 45.7 shows 74, and past 120
	    		// the value goes negative.
	    		int countdown = (int) (120.0 - game.touchHandler.elapsedSeconds);
	    		textureCanvases[id].drawText(countdown+"", 70, 110, paint);	    						
	    		}
    		}
    		
    	break;
    	
    	case 6:
    		
    			// Only repositions the sprite; nothing is drawn, so the bitmap stays cleared.
    			sprites[id].a(0.0,-0.53f,1.8);    		
        		sprites[id].e(true);
    		
    	break;
    	
    	// Game mode selection.
    	case 5:
    		
    		// First Selection.
    		if(id == 0){
    		// The title is drawn at the reset size of 30 before the labels switch to 18.
    		textureCanvases[id].drawText("SELECT GAME MODE", 320, 490, paint);
    		paint.setTextSize(18);   		
    		sprites[id].a(-0.27f,0,1.8);    		
    		sprites[id].e(true);    		  
    		// The offsets are written as differences, 160-191 = -31 and 450-260 = 190, so the
    		// first box extends past the left edge.
    		textureCanvases[id].drawBitmap(boxes[game.touchHandler.pressedButton == 1 ? 1 : 0], (160 - 191), 100, null);
    		textureCanvases[id].drawBitmap(boxes[game.touchHandler.pressedButton == 2 ? 1 : 0], (450 - 260), 100, null);
    		textureCanvases[id].drawBitmap(oneWayIcon, 160-125, 145, null);
    		textureCanvases[id].drawBitmap(twoWayIcon, 450-195, 145, null);
    		textureCanvases[id].drawText("ONE WAY", 160-65, 342, paint);
    		textureCanvases[id].drawText("TWO WAY", 450-136, 342, paint); 
    		}
    	
    		// Second Selection.
    		if(id == 1){
    		paint.setTextSize(18);         	
        	sprites[id].a(0.98f,0.11,1.8);    		
        	sprites[id].e(true);   
        	// pressedButton 3 selects boxes[1] here, following the values 1 and 2 used on panel 0.
        	textureCanvases[id].drawBitmap(boxes[game.touchHandler.pressedButton == 3 ? 1 : 0],-32,0,null);
    		textureCanvases[id].drawBitmap(timeIcon, 36, 50, null);
    		textureCanvases[id].drawText("TIME CHALLANGE", 96, 244, paint);   		 
    		}
    	break;
    	
    	// Cash and vehicle price.
    	case 8:
    		    		 	
    		// Unlike case 5, this case does not branch by id and draws on whichever slot is
    		// passed.
    		sprites[id].a(3.2699973583221436,-6.030043125152588,3.9299967288970947);
    		sprites[id].e(true);
    		sprites[id].c(0);  
    		paint.setTextSize(24);
    		
    		textureCanvases[id].drawBitmap(checkBox, 350-47, 468, null);
    		textureCanvases[id].drawText("Cash", 350-30, 469+ 25, paint);
    		textureCanvases[id].drawText("$ "+game.coins, 480-48, 469 + 25, paint);
    		
    		// The vehicle row shows only when the current vehicle's price is above zero. The lock
    		// also needs slideOffset 0.
    		if(game.traffic.carPrices[game.traffic.carIndex] > 0){
    		// Nothing in this block draws when the price is 0 or below, so a price of 0 shows only
    		// the cash row.
    		textureCanvases[id].drawBitmap(checkBox, 50, 468, null);    		
    		if(game.touchHandler.slideOffset == 0){
    		textureCanvases[id].drawBitmap(lockIcon, 175, 305, null);	
    		}
    		textureCanvases[id].drawText("Vehicle", 50, 469+ 25, paint);
    		textureCanvases[id].drawText("$ "+game.traffic.carPrices[game.traffic.carIndex], 180, 469 + 25, paint);
    		}
     
    	break;	  
    		
    	default:
    		 
    	break; 
    	
    	} 
      
    	// Update texture.
    	textures[id].a(textureBitmaps[id]);
    	// The bitmap goes to the texture first and the texture then goes to game.r().c, so that
    	// call receives the drawing just made.
    	game.r().c(textures[id]); 
    }
    
    
}
