/*
 * Draws a row of five star slots and fills them one at a time, painting every slot on each advance
 * call. advance keeps returning true until the filled count reaches maxStars.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StarRatingBar extends GameScreen {
   private Image[] starImages;
   /**
    * -1 means not started; the first advance sets it to now, so the first star fills more than 200
    * ms later.
    */
   private long lastTime = -1L;
   private int starWidth;
   private int maxStars;
   private int filledStars = 0;
   private int startX;

   public StarRatingBar(GameView view, int width, int maxStars) {
      super(view, 240, 400);
      this.starImages = ImageLoader.load("stars", 2);
      this.starWidth = this.starImages[0].getWidth();
      this.height = this.starImages[0].getHeight() + 10;
      this.width = width;
      // Six equal gaps around five stars: width 240 with 30 px stars gives 15, placing stars at
      // 15, 60, 105, 150 and 195.
      this.startX = (this.width - 5 * this.starWidth) / 6;
      this.maxStars = maxStars;
   }

   public final boolean advance() {
      if(this.lastTime == -1L) {
         this.lastTime = now;
      }

      // fill one more star every 200 ms
      if(now - this.lastTime > 200L) {
         this.lastTime = now;
         ++this.filledStars;
         if(this.filledStars > this.maxStars) {
            this.filledStars = this.maxStars;
         }
      }

      int x = this.startX;

      for(int star = 0; star < 5; ++star) {
         // The empty star, image 1, goes in every slot and the filled one is drawn over it.
         this.graphics.drawImage(this.starImages[1], x, 5, Graphics.TOP | Graphics.LEFT);
         if(star < this.filledStars) {
            this.graphics.drawImage(this.starImages[0], x, 5, Graphics.TOP | Graphics.LEFT);
         }

         x += this.starWidth + this.startX;
      }

      // With maxStars 0 this is false from the first call.
      this.active = this.filledStars != this.maxStars;
      return this.active;
   }
}
