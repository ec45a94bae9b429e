/*
 * Holds one data object whose type is chosen by kind: a map, a set, a list, an array of
 * EffectHandler, a string or a g9.j value. Each accessor casts data to the type it needs, so a
 * Manager must come from the matching constructor. getInstance lazily creates a shared one with
 * kind 0, which holds a HashSet.
 */
package app.game;

import app.effect.EffectHandler;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class Manager {
   public static Manager instance;
   public int kind;
   public Object data;

   public Manager(TimeUnit timeUnit) {
      this(new g9.j(f9.d.h, timeUnit));
      this.kind = 6;
      z7.j.e(timeUnit, "timeUnit");
   }

   public Manager(int kind) {
      this.kind = kind;
      // Kinds 5 and 7 keep insertion order; any kind not listed, such as 0, gets a HashSet.
      switch(kind) {
      case 5:
         this.data = new LinkedHashMap<Object, Object>();
         break;
      case 6:
         this.data = new g9.j(f9.d.h, TimeUnit.MINUTES);
         break;
      case 7:
         this.data = new LinkedHashSet<Object>();
         break;
      default:
         this.data = new HashSet<Object>();
      }
   }

   public Manager(int size, int kind) {
      this.kind = kind;
      if (kind == 3) {
         this.data = new ArrayList<>(size);
      } else {
         // one handler for every started group of 32 entries
         int div32 = size / 32;
         int mod32 = size % 32;
         // Example: size 70 gives 2 full groups plus 1 for the remainder, 3 handlers; size 64
         // gives 2, and size 0 gives none.
         int value = mod32 > 0 ? 1 : 0;
         this.data = new EffectHandler[div32 + value];

         for(int idx = 0; idx < ((EffectHandler[])this.data).length; ++idx) {
            ((EffectHandler[])this.data)[idx] = new EffectHandler();
         }
      }
   }

   public Manager(String text) {
      this.kind = 4;
      this.data = text;
   }

   public Manager(Integer[] values) {
      this.kind = 1;
      this.data = new EffectHandler[values.length];

      for(int index = 0; index < ((EffectHandler[])this.data).length; ++index) {
         ((EffectHandler[])this.data)[index] = new EffectHandler();
         ((EffectHandler[])this.data)[index].flags = values[index];
      }
   }

   public Manager(g9.j pool) {
      this.kind = 6;
      this.data = pool;
   }

   public static Manager getInstance() {
      if (instance == null) {
         instance = new Manager(0);
      }

      return instance;
   }

   /**
    * Needs set data: Manager(int) with any kind other than 5 or 6, since a LinkedHashSet is also a
    * HashSet.
    */
   public final void add3(Switchable sound) {
      ((HashSet)this.data).add(sound);
   }

   public final w8.w_2 wrap() {
      return new w8.w_2((Map)this.data);
   }

   public final w8.h_2 put2(String key, w8.h_2 element) {
      z7.j.e(key, "key");
      z7.j.e(element, "element");
      // Needs map data (kind 5); returns the value stored under key before, or null.
      return (w8.h_2)((Map)this.data).put(key, element);
   }

   @Override
   public final String toString() {
      // Only kind 4 builds its text from the stored string with '<' and '>'; other kinds fall back
      // to Object's default.
      switch(this.kind) {
      case 4:
         return com.mbridge.msdk.video.signal.communication.a_2.i(androidx.appcompat.view.a_2.o('<'), (String) this.data,
               '>');
      default:
         return super.toString();
      }
   }
}
