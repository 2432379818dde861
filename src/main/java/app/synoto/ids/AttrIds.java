/*
 * Holds three constant int arrays of attribute resource ids, grouped as layout, color and android
 * attributes.
 */
package app.synoto.ids;

public final class AttrIds {
  public static final int[] layoutIds = {0x7f04005d, 0x7f040088, 0x7f0402cf, 0x7f0402ed,
      0x7f04032c, 0x7f04034a};

  public static final int[] colorIds = {0x7f040127, 0x7f040128};

  public static final int[] androidAttrIds = {0x01010114, 0x01010115};
}
