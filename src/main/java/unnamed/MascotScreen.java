/*
 * Draws a talking mascot sprite that slides in from x = 240 to a rest position, accepts input only
 * while resting, and slides back out after startExit, with isFinished reporting when it is gone.
 * paint drives the phase counter 0 → 1 → 2 → 3 and overlays a timed eye blink after the Sprite
 * paint. setup, given an Integer mascot type, loads the images, sets the bubble layout and
 * colours, and picks the lines of speech plus, for some types, per-line enabled and highlighted
 * flags that isWaiting reads for the current page.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.diament2.M;

public final class MascotScreen extends Sprite {
   /**
    * 0 sliding in, 1 resting and interactive, 2 sliding out, 3 gone; only paint and startExit
    * change it.
    */
   private int phase = 0;
   /**
    * The x the sprite snaps to when the slide-in ends.
    */
   private int restX;
   /**
    * Long.MIN_VALUE means the current slide has not started yet; the next paint replaces it with
    * its own time, so each slide is timed from its first frame.
    */
   private long startTime = Long.MIN_VALUE;
   private Image eyeImage;
   /**
    * blinkEnd is the moment the last blink began and blinkStart is set 150 ms before that, so the
    * pause to the next blink is measured from a point before the blink.
    */
   private long blinkStart;
   private long blinkEnd;
   /**
    * Static, so one delay is shared by every instance and redrawn after each blink.
    */
   private static int nextBlinkDelay = 2000 + M.random(2000);
   /**
    * Set by setup from its data argument and returned by getMascotType.
    */
   public int mascotType;

   /**
    * restX is kept for the end of the slide-in; the other arguments go straight to Sprite.
    */
   public MascotScreen(GameView view, int restX, int x, int y, int width, Object data, SpriteListener listener) {
      super(view, x, y, width, data, listener);
      this.restX = restX;
   }

   /**
    * Outside phase 1 returns true without calling the Sprite handler, so presses during a slide
    * never reach it.
    */
   public final boolean handlePress(int x, int y) {
      return this.phase == 1?super.handlePress(x, y):true;
   }

   /**
    * Drags get the same treatment as presses: only phase 1 passes them on.
    */
   public final boolean handleDrag(int x, int y, int type) {
      return this.phase == 1?super.handleDrag(x, y, type):true;
   }

   /**
    * After the Sprite release, asks the VM to collect garbage.
    */
   public final void release() {
      super.release();
      System.gc();
   }

   /**
    * Resetting startTime makes the exit slide time from the next paint; after 700 ms it ends in
    * phase 3.
    */
   public final void startExit() {
      this.phase = 2;
      this.startTime = Long.MIN_VALUE;
   }

   public final void paint(long time, Graphics graphics) {
      int elapsed;
      // phase 0 slides in from the right edge, phase 2 slides back out; both take 700 ms
      switch(this.phase) {
      case 0:
         if(this.startTime == Long.MIN_VALUE) {
            this.startTime = time;
         }

         // The elapsed check runs before the table lookup, so the index elapsed * (len - 1) / 700
         // stays within 0..len-1; at exactly 700 ms it is the last entry.
         if((elapsed = (int)(time - this.startTime)) > 700) {
            // Snaps to restX, which need not equal the 240 - width the easing reaches.
            this.posX = this.restX;
            this.startTime = Long.MIN_VALUE;
            this.phase = 1;
            break;
         }

         // An easing entry e moves the sprite left by width * e / 1024 from x = 240; with width
         // 200 and e = 512 that is 240 - 100 = 140.
         this.posX = 240 - (this.width * M.easeTable[elapsed * (M.easeTable.length - 1) / 700] >> 10);
         break;
      case 2:
         if(this.startTime == Long.MIN_VALUE) {
            this.startTime = time;
         }

         if((elapsed = (int)(time - this.startTime)) > 700) {
            // Parks the sprite at x = 240 and enters phase 3; startTime stays set since no later
            // phase reads it.
            this.posX = 240;
            this.phase = 3;
            break;
         }

         // Mirror of the slide-in, starting from 240 - width rather than restX: with width 200, an
         // entry of 0 gives 40 and an entry of 1024 gives 240.
         this.posX = 240 - this.width + (this.width * M.easeTable[elapsed * (M.easeTable.length - 1) / 700] >> 10);
      }

      // Time and graphics go into the inherited fields before the Sprite paint, which runs after
      // posX is set for this frame.
      this.now = time;
      this.graphics = graphics;
      super.paint(time, graphics);
      // blink for 150 ms after a random pause of 2 to 4 seconds
      if(time - this.blinkStart > nextBlinkDelay) {
         nextBlinkDelay = 2000 + M.random(2000);
         this.blinkStart = time - 150L;
         this.blinkEnd = time;
      }

      if(time - this.blinkEnd < 150L) {
         // The eye is drawn over the body at 32, 68 from the body's top-left corner, posX +
         // offsetX and posY + offsetY.
         graphics.drawImage(this.eyeImage, this.posX + this.offsetX + 32, this.posY + this.offsetY + 68, Graphics.TOP | Graphics.LEFT);
      }

   }

   /**
    * True only once the exit slide has run its 700 ms.
    */
   public final boolean isFinished() {
      return this.phase == 3;
   }

   public final boolean isWaiting() {
      // With no enabled array every page waits; otherwise a page waits when its flag is false, so
      // type 8 waits on page 1 but not on page 0.
      if(this.enabled == null) {
         return true;
      } else {
         return !this.enabled[this.page];
      }
   }

   public final int getMascotType() {
      return this.mascotType;
   }

   protected final void setup(Object data) {
      this.bodyImage = GameApp.loadImage("mascot");
      this.eyeImage = GameApp.loadImage("mascotEye");
      this.openFrames = new Image[]{GameApp.loadImage("mascotOpen"), null};
      this.openFrameSpots = new int[][]{{39, 102, 150}, {0, 0, 150}};
      this.talkTimePerChar = 50;
      // Right-aligns the body inside the sprite width and places it above posY, so posY is the
      // body's bottom edge.
      this.offsetX = this.width - this.bodyImage.getWidth();
      this.offsetY = -this.bodyImage.getHeight();
      this.arrowImage = GameApp.loadImage("daR");
      this.arrowY = this.arrowImage.getHeight() << 1;
      this.closeImage = GameApp.loadImage("x");
      this.bubbleWidth = this.width;
      // The bubble spans the sprite width and ends at the body's top edge.
      this.bubbleBottom = -this.bodyImage.getHeight();
      this.lineHeight = 24;
      // data must be an Integer; anything else throws ClassCastException here, after the images
      // are already loaded.
      this.mascotType = ((Integer)data).intValue();
      this.textColor = 0xff2b2f2d;
      this.bubbleColor = 0xffa89888;
      this.borderColor = 0xff50473f;
      // Types 0 to 32 each set lines, with 21 and 27 sharing one text; any other type leaves lines
      // unset by this method.
      switch(this.mascotType) {
      case 0:
         this.lines = new String[]{"My name is Archie and I want us to find the lost Atlantis together! I already have a clue and I need your help. ", "This clue is a map engraved in rock. It will lead us to the island. Unfortunately, the map is incomplete. There are six precious stones missing. ", "I have discovered that the missing stones are scattered all over the world. We need to find them! And I need your help to do it. ", "First, we will go to Europe where I have information about 15 pieces of the first stone - amber. I\'ll tell you exactly what to do. ", "Once we have the amber, I\'ll show you what the map looks like. There\'s no time to lose. We\'re flying to Iceland!"};
         break;
      case 1:
         // Built when setup runs, so the target points are read from the first level's data at
         // that moment.
         this.lines = new String[]{"I know it was a long flight but we need to get to work. There are diamonds in front of you and you need to put them in order to find our stone. ", "Place 3 or more diamonds of the same type next to each other in a column (vertically) or in a row (horizontally)", "Look how simple it is. Move the selected diamonds to the right.", "Wrong! I said RED diamond in 2nd column and 3rd row on the right. Eh...", "That\'s good! All unnecessary diamonds were removed! You earn 10 points as a reward. On the left side of the level you can see how many points you still need to earn. ", "All right, now try to destroy 4 diamonds with one blow. Try to move green diamond to the left. ", "No, you\'re doing it wrong! I said GREEN diamond in 4th column, 3rd row on the left!", "Voila! Nice, right? We\'ve created an exploding diamond. Place it in horizontal row and see what happens...", "This way you won\'t make a row with an exploding diamond. Focus!", "Kaboom! You rocked it. Keep going! I wonder what will happen when you make a row with 5 diamonds...", (new StringBuffer("I won\'t tell you anything, check it for yourself ;) All right. Play a little and try to earn ")).append(Levels.levels[0][0].targetPoints).append(" pts. Good luck!").toString()};
         // Where enabled and highlighted are set, each has one entry per line: 11 here, 2 for
         // types 8 and 9, 4 for type 11.
         this.enabled = new boolean[]{false, false, true, true, false, true, true, true, true, false, false};
         this.highlighted = new boolean[]{false, false, false, true, true, true, true, true, true, true, false};
         break;
      case 2:
         this.lines = new String[]{"Finally! First part of amber is visible. Can you see it? It\'s this pulsating circle...", "Now move the diamonds so that the amber falls to the bottom of the level. Then we\'ll be able to collect it and complete this piece of the map. Let\'s do this. "};
         break;
      case 3:
         this.lines = new String[]{"Look, here\'s our map. We\'ve already got the first part of amber. We have 14 left to collect. Next stop - Great Britain. Let\'s go!"};
         break;
      case 4:
         this.lines = new String[]{"It\'s time to get another piece. Just so you know, you can see the list of all your future tasks by clicking \"PAUSE\".", "You will also see the list on the beginning of each level. Here\'s the list..."};
         break;
      case 5:
         // The time limit of Levels.levels[0][2] is formatted with M.formatDuration into the
         // sentence.
         this.lines = new String[]{"Someone is catching up with us! We need to hurry! Underneath me you can see the progress monitor which shows how much time we have left on each level. ", (new StringBuffer("We need to find another part of the stone in the next ")).append(M.formatDuration(Levels.levels[0][2].timeLimit)).append(" Can you do it?").toString()};
         break;
      case 6:
         this.lines = new String[]{"You need to focus more, because we have little time to find the remaining stones.", "The faster you will arrange the stones, the more points you\'ll earn.", "You can see how many points you have under me on your right. Let\'s do it!"};
         break;
      case 7:
         this.lines = new String[]{"\"Remove given number of stones \"? What is this task about?", "Okay, a quick phone call to a friend of mine and I know! You have to destroy all the diamonds of a given color indicated on the meter at the bottom. Simple!"};
         break;
      case 8:
         this.lines = new String[]{"It\'s getting more difficult. Luckily, I have a bomb! To use it, press this red, flashing icon", "Wait! You have to charge the bomb - Destroy a number of diamonds shown on the meter under the icon. Let\'s try..."};
         this.enabled = new boolean[]{true, false};
         break;
      case 9:
         this.lines = new String[]{"Bomb is charged. Choose where to blow it up and then click on this place once again to detonate the bomb.", "Big kaboom! That\'s what I\'m talking about. To use the bomb again, you have to recharge it. "};
         this.enabled = new boolean[]{true, false};
         this.highlighted = new boolean[]{false, true};
         break;
      case 10:
         this.lines = new String[]{"I was afraid of that. They\'ve slipped us the skull. We can\'t detonate around it or even touch it!", "We can only move it to the bottom, blow it up or destroy with one of the boosters. For getting rid of the skull, we will earn 1000 pts"};
         break;
      case 11:
         // Boosters.names is indexed here and in types 18, 20 and 24 with 2, 0, 5 and 4; the names
         // are read at setup time.
         this.lines = new String[]{(new StringBuffer("I have a new booster! It kind of has a stupid name:  \"")).append(Boosters.names[2]).append("\". That\'s because it removes random stones from the level.").toString(), "Unfortunately, I only have space for one booster in my backpack. You have to choose which one to take. Click on it to see the description.", "That\'s great. Double click on it to add it to the backpack. Another click will remove it if you change your mind. Try...", "There you go. You can\'t see? Aaah... Sorry, I\'m blocking the view. Don\'t worry, I\'m going now."};
         this.enabled = new boolean[]{false, true, true, false};
         this.highlighted = new boolean[]{false, false, true, true};
         break;
      case 12:
         this.lines = new String[]{"Hmm... Some diamonds have frozen. Let\'s try to destroy adjacent diamonds. Maybe we can defrost them? "};
         break;
      case 13:
         this.lines = new String[]{"We\'re in the mountains, that\'s why there\'s so many rocks. We can\'t move them. Maybe it\'s best if they fall down by themselves."};
         break;
      case 14:
         this.lines = new String[]{"I bought a new backpack. We have more space for boosters! No need to thank me..."};
         break;
      case 15:
         this.lines = new String[]{"Almost all amber is ours! There\'s only one last piece left. This level is a bit strange because it has an irregular shape, but you can do it!"};
         break;
      case 16:
         this.lines = new String[]{"Hurray! It worked! First stone is in its place. Let\'s go, Asia is waiting!"};
         break;
      case 17:
         this.lines = new String[]{"Be careful! You can\'t make any mistakes when you\'re swapping the stones because we\'ll be in... trouble!"};
         break;
      case 18:
         this.lines = new String[]{(new StringBuffer("Another package has arrived, this time we got a booster: \"")).append(Boosters.names[0]).append("\"").toString(), "If we use it, we can destroy all diamonds of the same type on the level."};
         break;
      case 19:
         this.lines = new String[]{"Nicely done. Two stones are ours! Now it\'s time to get the diamond. Where? In Africa, of course!"};
         break;
      case 20:
         this.lines = new String[]{(new StringBuffer("Next new booster is: \"")).append(Boosters.names[5]).append("\". Use it and you\'ll earn additional ").append(M.formatDuration(60000)).append(" time.").toString()};
         break;
      case 21:
      case 27:
         this.lines = new String[]{"Another backpack bought. We have extra space for boosters!"};
         break;
      case 22:
         this.lines = new String[]{"A couple of stones are tangled in lianas. Try to make a few detonations around them, maybe the lianas will break ;)"};
         break;
      case 23:
         this.lines = new String[]{"It\'s hot in Africa, isn\'t it? Take something warm for the next mission, because we\'re going to Antarctica..."};
         break;
      case 24:
         this.lines = new String[]{(new StringBuffer("And another booster is available: \"")).append(Boosters.names[4]).append("\". Use it carefully, it is very powerful! ").toString()};
         break;
      case 25:
         this.lines = new String[]{"Those damned Eskimos have left some obstacles. We can destroy those walls by blowing them up."};
         break;
      case 26:
         this.lines = new String[]{"Ooops... There was a virus in one of the cracks and now one of the stones is sick.", "The virus will slowly infect other stones and only a close detonation will stop it. "};
         break;
      case 28:
         this.lines = new String[]{"The emerald is ours! Only two more stones and doors to Atlantis will open! "};
         break;
      case 29:
         this.lines = new String[]{"Finally! We have access to all the boosters. Now we can find rest of the stones in a blink of an eye ;)"};
         break;
      case 30:
         this.lines = new String[]{"You\'re so close... Just one more piece of Alexandrite and we\'ll have all the stones."};
         break;
      case 31:
         this.lines = new String[]{"At last! I\'ve been waiting for this moment for a very long time. Finally, Atlantis will be ours!", "Are you ready? Atlantis, here we come..."};
         break;
      case 32:
         this.lines = new String[]{"Hurray! We\'ve found the Atlantis. We\'re going to be rich!!!", "Of course, half of the gold is yours. I couldn\'t have done it without you:)"};
      }

   }
}
