package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.diament2.M;

/**
 * Lists the hint texts in rows. When checkable, a check mark is revealed beside one more row every
 * 200 ms, and each row's mark picks its image from HintTexts.checked.
 */
public final class MascotHintsPanel extends GameScreen {
   private Image[] checkMarks = null;
   private HintItem[] items = null;
   private int[] rowY;
   private long revealTime;
   private int visibleCount = 0;
   private boolean checkable;

   public MascotHintsPanel(GameView view, M midlet, boolean checkable) {
      super(view, Layouts.defaultLayout(), -1);
      this.checkable = checkable;
      // One row per entry of HintTexts.checked. HintTexts.texts is indexed with the same i, so it
      // must be at least that long.
      this.items = new HintItem[HintTexts.checked.length];
      if(checkable) {
         this.checkMarks = ImageLoader.load("checkMark", 2);
         this.rowY = new int[this.items.length];
      }

      // The text column is narrowed by the check mark's width plus 5, where the text starts. With
      // a 20 px mark on a 240 px panel, text starts at x = 25 with width 215.
      int textWidth = this.width - (checkable?this.checkMarks[0].getWidth() + 5:0);
      this.height = 5;
      if(checkable) {
         int markHeight = this.checkMarks[0].getHeight();

         // each row is as tall as its text or its check mark, the smaller one centred
         for(int i = 0; i < this.items.length; ++i) {
            this.items[i] = new HintItem(view, this.checkMarks[0].getWidth() + 5, 0, textWidth, HintTexts.texts[i], midlet.font);
            if(this.items[i].height > markHeight) {
               this.items[i].y = this.height;
               // Vertically centres the mark on a taller text. A 30 px text with a 20 px mark puts
               // the mark 5 px below the row top.
               this.rowY[i] = this.height + (this.items[i].height - markHeight >> 1);
               this.height += this.items[i].height;
            } else {
               this.items[i].y = this.height + (markHeight - this.items[i].height >> 1);
               this.rowY[i] = this.height;
               this.height += markHeight;
            }
         }
      } else {
         for(int i = 0; i < this.items.length; ++i) {
            this.items[i] = new HintItem(view, 0, 0, textWidth, new StringBuffer(" - ").append(HintTexts.texts[i]).toString(), midlet.font);
            this.items[i].y = this.height;
            this.height += this.items[i].height;
         }
      }

      // Adds a bottom margin of 5, matching the top margin of 5 set before the rows.
      this.height += 5;
      this.revealTime = now;
   }

   public final boolean advance() {
      boolean running = true;
      // reveal one check mark every 200 ms
      if(this.checkable && now - this.revealTime > 200L && this.visibleCount <= this.items.length) {
         this.revealTime = now;
         ++this.visibleCount;
         if(this.visibleCount > this.items.length) {
            running = false;
         }
      }

      for(int i = 0; i < this.items.length; ++i) {
         if(this.visibleCount > i && this.checkable) {
            // Image 0 is drawn for a checked hint and image 1 for an unchecked one.
            this.graphics.drawImage(this.checkMarks[HintTexts.checked[i]?0:1], 0, this.rowY[i], Graphics.TOP | Graphics.LEFT);
         }

         this.items[i].active = true;
         this.items[i].paint(now, this.graphics);
      }

      return running;
   }
}
