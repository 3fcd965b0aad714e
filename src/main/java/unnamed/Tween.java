/*
 * Computes an int position that moves from a start to a target in one of three curves: linear,
 * ease-in-out, or constant deceleration from an initial speed. value() reads the clock through
 * elapsed() and caches its result in current, which isFinished() also tests. The clock is wall
 * time since start() until update() or stop() turns stopTime into a manual counter.
 */
package unnamed;

public final class Tween {
   public static Tween easeInOut(int from, int to, int duration) {
      Tween tween = new Tween(from, to, duration);
      tween.kind = 1;
      return tween;
   }

   // the deceleration argument is not used; a fixed rate applies
   public static Tween decelerating(int from, int to, float velocity, float deceleration) {
      // The fixed rate 0.0004 makes duration the time the speed takes to reach 0, so a velocity of
      // 0.8 per ms gives 2000 ms.
      Tween tween = new Tween(from, velocity, 4.0E-4F);
      tween.to = to;
      tween.kind = 2;
      return tween;
   }

   public void start() {
      this.startTime = System.currentTimeMillis();
   }

   public long elapsed() {
      // While stopTime is -1 this is ms since start(); otherwise it is the manual clock value
      // itself, not measured from startTime.
      return this.stopTime < 0L?System.currentTimeMillis() - this.startTime:this.stopTime;
   }

   public void stop(long time) {
      this.stopTime = time;
      // A tween that had reached its target shows from again, so the current == to test in
      // isFinished() stops holding.
      if(this.current == this.to) {
         this.current = this.from;
      }

   }

   /**
    * Advances the tween's own clock by delta ms; elapsed() and value() then read that clock.
    */
   public void update(int delta) {
      // The first call turns -1 into 0, which switches elapsed() from wall time to this counter;
      // update(16) twice gives 32.
      this.stopTime = Math.max(0L, this.stopTime) + delta;
   }

   public void setStartTime(long time) {
      this.startTime = time;
   }

   public boolean isFinished() {
      if(this.stopTime < 0L) {
         // current holds the result of the last value() call, so once that reached to the tween
         // ends before its time runs out.
         return this.elapsed() > this.duration || this.to == this.current;
      } else {
         return this.elapsed() > this.duration || this.to == this.current;
      }
   }

   private Tween(int from, float velocity, float deceleration) {
      this.stopTime = -1L;
      this.from = from;
      this.current = from;
      this.velocity = velocity;
      this.deceleration = deceleration;
      this.duration = (int)(Math.abs(velocity) / this.deceleration);
   }

   private Tween(int from, int to, int duration) {
      this.stopTime = -1L;
      this.from = from;
      this.to = to;
      this.duration = duration;
      this.current = from;
   }

   public static Tween linear(int from, int to, int duration) {
      Tween tween = new Tween(from, to, duration);
      tween.kind = 0;
      return tween;
   }

   public int value() {
      if(this.stopTime > -1L && this.startTime > this.elapsed()) {
         return this.from;
      }

      switch(this.kind) {
      default:
         if(this.isFinished()) {
            this.current = this.to;
         } else {
            float total = this.duration;
            float time = (int)this.elapsed();
            // On the manual clock both are shifted by startTime, so duration acts as the end time
            // on that clock: start 100, duration 500 and clock 300 give 200 of 400.
            if(this.stopTime > -1L) {
               time -= this.startTime;
               total -= this.startTime;
            }

            int distance = this.to - this.from;
            // Going 0 to 100 over 1000 ms, 250 ms gives 25; the min or max keeps the result from
            // passing to.
            int position = (int)(this.from + time / total * distance);
            this.current = this.to < this.from?Math.max(this.to, position):Math.min(this.to, position);
         }
         break;
      case 1:
         if(this.isFinished()) {
            this.current = this.to;
         } else {
            float total = this.duration;
            float time = (int)this.elapsed();
            if(this.stopTime > -1L) {
               time -= this.startTime;
               total -= this.startTime;
            }

            float clamped = Math.min(time, total);
            int distance = Math.abs(this.to - this.from);
            float half = total / 2.0F;
            // This makes each half cover half the distance: 0 to 100 over 1000 ms gives 0.0004,
            // and 250 ms gives 12.
            float acceleration = distance / (half * half);
            if(this.from < this.to) {
               if(clamped > half) {
                  this.current = this.from + (int)(acceleration * (-half * half + half * 2.0F * clamped - clamped * clamped / 2.0F));
               } else {
                  this.current = this.from + (int)(acceleration * clamped * clamped / 2.0F);
               }
            } else {
               // Moving downward mirrors the curve by measuring the time left from the target.
               float remaining = total - clamped;
               if(remaining > half) {
                  this.current = this.to + (int)(acceleration * (-half * half + half * 2.0F * remaining - remaining * remaining / 2.0F));
               } else {
                  this.current = this.to + (int)(acceleration * remaining * remaining / 2.0F);
               }
            }
         }
         break;
      case 2:
         // The clock stops at the duration, where the speed has fallen to 0.
         int millis = (int)Math.min(this.elapsed(), this.duration);
         // Distance is v·t − d·t²/2, so 0.8 per ms over 2000 ms at 0.0004 gives 800.
         this.current = (int)(Math.abs(this.velocity) * millis - this.deceleration * ((float)millis * millis / 2.0F));
         if(this.velocity < 0.0F) {
            this.current = -this.current;
         }

         this.current += this.from;
         if(this.to > this.from) {
            this.current = Math.min(this.current, this.to);
         } else {
            this.current = Math.max(this.current, this.to);
         }
      }

      return this.current;
   }

   private int kind;
   private int from;
   private int to;
   private int duration;
   private long startTime;
   private float velocity;
   private float deceleration;
   private int current;
   private long stopTime;
}
