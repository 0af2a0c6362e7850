/*
 * Captures every argument of one i4.c call so the call can be run again later as a two-argument
 * function. invoke takes a ty composer and an Integer that it unboxes but ignores. It then calls
 * i4.c with the stored fields and the composer, plus two flag words derived from the stored
 * changed and defaults masks. It always returns bm3.a.
 */
package unnamed;

public final class ComposedLayoutNode implements zr0 {
   public final kr0  action;
   public final px   content;
   public final mu1  modifier;
   public final zr0  icon;
   public final zr0  title;
   public final zr0  text;
   public final a03  shape;
   public final long containerColor;
   public final long iconColor;
   public final long titleColor;
   public final long textColor;
   public final pa0  properties;
   /**
    * Both bit masks pass through y61.i0 on every invoke, and changed always has its lowest bit
    * forced on first.
    */
   public final int  changed;
   public final int  defaults;

   public ComposedLayoutNode(kr0 action, px content, mu1 modifier, zr0 icon, zr0 title, zr0 text, a03 shape, long containerColor, long iconColor, long titleColor, long textColor, pa0 properties, int changed, int defaults) {
      this.action = action;
      this.content = content;
      this.modifier = modifier;
      this.icon = icon;
      this.title = title;
      this.text = text;
      this.shape = shape;
      this.containerColor = containerColor;
      this.iconColor = iconColor;
      this.titleColor = titleColor;
      this.textColor = textColor;
      this.properties = properties;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      ty composer = (ty)o;
      ((Integer)o1).intValue();
      // Bit 0 is set before the conversion; for example, a stored changed of 6 becomes 7 before
      // y61.i0 sees it.
      int changedFlags = y61.i0(this.changed | 1);
      int defaultFlags = y61.i0(this.defaults);
      i4.c(this.action, this.content, this.modifier, this.icon, this.title, this.text, this.shape, this.containerColor, this.iconColor, this.titleColor, this.textColor, this.properties, composer, changedFlags, defaultFlags);
      return bm3.a;
   }
}
