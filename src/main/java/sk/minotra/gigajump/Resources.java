/*
 * Keeps the game's images, sprites, bitmap fonts and text bundle in static arrays indexed by
 * integer constants, loading each from a file path and freeing it by dropping the array reference.
 * Image, sprite and font paths are built from graphicsBaseDir, and the text path from langDir, at
 * the moment of the load, so initGraphicsDirs and initLangDirs should run before the first loads.
 * The image, sprite and font loaders map an index to a file through a switch and skip a slot that
 * is already filled. If the file cannot be read, the slot stays null and a later call tries again.
 * Sprites and fonts each load their own image through createImage rather than sharing resImgs. The
 * font builders choose a per-glyph width table from the pixel height of the font image.
 */
package sk.minotra.gigajump;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gigajump.graphics.GFont;
import sk.minotra.gigajump.text.ResourceBundle;

/**
 * Used only through static members. All state lives in the static fields below, shared by every
 * caller, and none of the methods is synchronized.
 */
public class Resources {
	
	/**
	 * Directory prefix for every image, sprite and font path. It stays "/" until initGraphicsDirs
	 * picks a size folder, and it keeps its previous value when the width passed there is over
	 * 600.
	 */
	private static String graphicsBaseDir = "/";
	private static String graphicsDisplayDir = "/";

	// ----------- BEGIN OF IMAGES ---------------------------
	public static final int IMG_SPLASH = 0;
	public static final int IMG_INLOGIC_LOGO = 1;
	public static final int IMG_TITLE = 2;
	public static final int IMG_MI_SELECTOR = 3;
	public static final int IMG_FACEBOOK = 4;
	public static final int IMG_LANG_EN = 5;
	public static final int IMG_LANG_DE = 6;
	public static final int IMG_LANG_FR = 7;
	public static final int IMG_LANG_IT = 8;
	public static final int IMG_LANG_ES = 9;
	public static final int IMG_LANG_PT = 10;
	public static final int IMG_LANG_RU = 11;
	public static final int IMG_LANG_SK = 12;
	public static final int IMG_REVERSE = 13;
	public static final int IMG_BACKGROUND_CROSSBOW = 14;
	public static final int IMG_BACKGROUND_HOME = 15;
	public static final int IMG_SUPERPOWER = 16;
	public static final int IMG_MAGNET = 17;
	public static final int IMG_SHIELD = 18;
	public static final int IMG_LONGEST_JUMP = 19;
	public static final int IMG_ROCKET = 20;
	public static final int IMG_HEAVY = 21;
	public static final int IMG_PARACHUTE = 22;
	public static final int IMG_CRASH = 23;
	public static final int IMG_JUMP = 24;
	public static final int IMG_BLINK = 25;
	public static final int IMG_CONTROL = 26;
	public static final int IMG_DIAMOND = 27;
	public static final int IMG_VULCANO = 28;
	public static final int IMG_VULCANO_PART = 29;
	public static final int IMG_HIDE_BONUS = 30;
	public static final int IMG_BIGGEST = 31;
	public static final int IMG_SMALLER = 32;
	public static final int IMG_HELICOP = 33;
	public static final int IMG_VULCANO_PLAYER = 34;
	public static final int IMG_JUMP_MOVE = 35;
	public static final int IMG_BACK_START_1 = 36;
	public static final int IMG_BACK_EDGE_1 = 37;
	public static final int IMG_BACK_BACK_1 = 38;
	public static final int IMG_BACK_END_1 = 39;
	public static final int IMG_BACK_START_2 = 40;
	public static final int IMG_BACK_EDGE_2 = 41;
	public static final int IMG_BACK_BACK_2 = 42;
	public static final int IMG_BACK_END_2 = 43;
	public static final int IMG_BACK_START_3 = 44;
	public static final int IMG_BACK_FACES = 45;
	public static final int IMG_BACK_BACK_3 = 46;
	public static final int IMG_BACK_END_3 = 47;
	public static final int IMG_VAVRIN = 48;
	public static final int IMG_STATUS_BAR = 49;
	public static final int IMG_LUCK = 50;
	public static final int IMG_TABLE_TOP = 51;
	public static final int IMG_SHOP_COIN = 52;
	public static final int IMG_CONSUM_BUY = 53;
	public static final int IMG_CONSUM_USE = 54;
	public static final int IMG_CLOUDS = 55;
	public static final int IMG_PAUSE_GAME = 56;
	public static final int IMG_PLAY = 57;
	public static final int IMG_SCROLL = 58;
	public static final int IMG_SHOP_COIN_PLUS = 59;
	public static final int IMG_SKIC_1 = 60;
	public static final int IMG_SKIC_2 = 61;
	public static final int IMG_SKIC_3 = 62;
	public static final int IMG_SKIC_4 = 63;
	public static final int IMG_COINT_SHOP = 64;
	public static final int IMG_ROTATE = 65;
	public static final int IMG_SPLASH_COMPANY_LOGO = 66;
	public static final int IMG_SPLASH_PALMLINK_LOGO = 67;

	/**
	 * Slot count for resImgs, one past the highest IMG_ value (IMG_SPLASH_PALMLINK_LOGO is 67).
	 * Adding an image means adding a constant, raising this count and adding a case to loadImage.
	 */
	public static final int TOTAL_IMGS = 68;
	/**
	 * Image cache indexed by the IMG_ constants. A slot is null until loadImage succeeds and again
	 * after freeImage, and it can still be null after loadImage if the file could not be read.
	 */
	public static Image[] resImgs = new Image[TOTAL_IMGS];
	// ----------- END OF IMAGES -----------------------------
	// ----------- BEGIN OF SPRITES --------------------------
	public static final int SPR_COAT_MOVE = 0;
	public static final int SPR_COAT_FALL = 1;
	public static final int SPR_TOUCH_ARROW = 2;
	public static final int SPR_SCROLL_ARROWS = 3;
	public static final int SPR_BREAK_AREA = 4;
	public static final int SPR_PLAYER_MOVE = 5;
	public static final int SPR_PLAYER_FALL = 6;
	public static final int SPR_COIN = 7;
	public static final int SPR_BACK_CROSSBOW_BOWL = 8;
	public static final int SPR_JUMP = 9;
	public static final int SPR_FIREBALL = 10;
	public static final int SPR_ROCKET = 11;
	public static final int SPR_SUPER_POWER = 12;
	public static final int SPR_BIGGEST = 13;
	public static final int SPR_SMALLER = 14;
	public static final int SPR_HEAVY = 15;
	public static final int SPR_PARACHUTE = 16;
	public static final int SPR_HELICOP = 17;
	public static final int SPR_VULCANO_PLAYER = 18;
	public static final int SPR_PRESS5 = 19;
	public static final int SPR_MOVE_JUMP_HELP_2 = 20;
	public static final int SPR_MOVE_JUMP_HELP_8 = 21;
	public static final int SPR_STATUS_BNS_BAR = 22;
	public static final int SPR_STATUS_BAR_BURN = 23;
	public static final int SPR_START_ARROW = 24;
	public static final int SPR_START_BOWL_POS1 = 25;
	public static final int SPR_START_BOWL_POS2 = 26;
	public static final int SPR_START_BOWL_POS3 = 27;
	public static final int SPR_ICONS_TABLE = 28;
	public static final int SPR_ICONS_SYMBOLS = 29;
	public static final int SPR_MENU_WOOD = 30;
	public static final int SPR_UPDOWN = 31;
	public static final int SPR_SHOP_ICONS = 32;
	public static final int SPR_MENU_LIST = 33;
	public static final int SPR_KEYS05 = 34;
	public static final int SPR_RACK = 35;
	public static final int SPR_BUTTON_BROWN = 36;
	public static final int SPR_BOBOR_SHOP_MAIN = 37;
	public static final int SPR_PAUSE_ICONS = 38;
	public static final int SPR_SHOP_STARS_BROWN = 39;
	public static final int SPR_MENU_ICONS = 40;
	public static final int SPR_BOBOR_GOOD = 41;
	public static final int SPR_BEAVER_STARS = 42;
	public static final int SPR_STAR_WHITE = 43;
	public static final int SPR_STAR_YELLOW = 44;
	public static final int SPR_SHIELD_CHAR = 45;
	public static final int SPR_MENU_LIST_SMALL = 46;
	public static final int SPR_BUY_COIN = 47;
	public static final int SPR_SHOP_COIN = 48;
	public static final int SPR_TILD = 49;
	public static final int SPR_MENU_BIG = 50;
	public static final int SPR_MENU_BUTTON = 51;
	public static final int SPR_MENU_SMALL = 52;
	public static final int SPR_DIVIDER_VERT = 53;
	public static final int SPR_DIVIDER_HORIZ = 54;
	public static final int SPR_BONUS_ITEMS = 55;
	public static final int SPR_MENU_STARS = 56;
	public static final int SPR_ITEM_BUY = 57;
	
	/**
	 * Slot count for resSprs, one past SPR_ITEM_BUY (57). It must stay in step with the SPR_
	 * constants and the cases in loadSprite.
	 */
	public static final int TOTAL_SPRS = 58;
	/**
	 * Sprite cache indexed by the SPR_ constants. Each sprite wraps an image that loadSprite loads
	 * for it alone, not an entry of resImgs, so freeing images never releases a sprite.
	 */
	public static Sprite[] resSprs = new Sprite[TOTAL_SPRS];
	// ----------- END OF SPRITES ----------------------------
	// ----------- BEGIN OF GENERAL FONT ---------------------
	public static final int GFONT_BIG = 0;
	public static final int GFONT_NUMS = 1;
	public static final int GFONT_NUMS_COINS = 2;
	public static final int GFONT_NUMS_SAVE = 3; 
	public static final int GFONT_NUMS_SHOP = 4;
	public static final int GFONT_SMALL = 5;
	public static final int GFONT_MENU_TIT = 6;
	public static final int GFONT_MENU2 = 7;
	public static final int GFONT_MENU_NUMB = 8;
	public static final int GFONT_MENU_TIT_BIG = 9;
	/**
	 * Slot count for resGFonts, one past GFONT_MENU_TIT_BIG (9).
	 */
	public static final int TOTAL_GFONTS = 10;
	/**
	 * Bitmap font cache indexed by the GFONT_ constants and filled by loadGFont. Some slots share
	 * a builder method, but each slot loads its own font image.
	 */
	public static GFont[] resGFonts = new GFont[TOTAL_GFONTS];

	// ----------- END OF GENERAL FONT -----------------------
	
	private final static String langBaseDir = "/";

	// ----------- BEGIN OF TEXTS ---------------------------------
	public static final int TEXT_MAIN = 0;
	public static final int TEXT_MAIN_INSTRUCTIONS = 2;
	public static final int TEXT_REALY_QUIT = 4;
	public static final int TEXT_MAIN_ENABLE_MUSIC = 5;
	public static final int TEXT_MAIN_YES = 6;
	public static final int TEXT_MAIN_NO = 7;
	
	public static final int TEXT_BONUS_BOOTS = 8;
	public static final int TEXT_BONUS_BOOTS_BASIC = 9;
	public static final int TEXT_BONUS_BOOTS_MIDDLE = 10;
	public static final int TEXT_BONUS_BOOTS_SUPER = 11;
	public static final int TEXT_BONUS_SHIELD = 12;
	/**
	 * From TEXT_BONUS_SHIELD to TEXT_BONUS_START the values step by 4, leaving three numbers
	 * between neighbours. Nothing in this class depends on that spacing.
	 */
	public static final int TEXT_BONUS_MAGNET = 16;
	public static final int TEXT_BONUS_HELICOP = 20;
	public static final int TEXT_BONUS_ROCKET = 24;
	public static final int TEXT_BONUS_SUPER_POWER = 28;
	public static final int TEXT_BONUS_BALOON = 32;
	public static final int TEXT_BONUS_PARACHUTE = 36;
	public static final int TEXT_BONUS_SAVE = 40;
	public static final int TEXT_BONUS_LUCK = 44;
	public static final int TEXT_BONUS_START = 48;
	
	public static final int TEXT_LEVEL1 = 57;
	public static final int TEXT_LEVEL2 = 58;
	public static final int TEXT_LEVEL3 = 59;
	public static final int TEXT_SHOP_NAME = 60;
	public static final int TEXT_BUY_COINS = 61;
	public static final int TEXT_CONTINUE = 62;
	public static final int TEXT_SEND_SCORE_TITLE = 63;
	public static final int TEXT_BUY_COINS_TITLE = 64;
	public static final int TEXT_SHOP_ULOCK = 65;
	public static final int TEXT_ULOCK = 66;
	/**
	 * These two values lie below TEXT_LEVEL1 although they are listed after it. Only the numbers
	 * matter, not their order in the list.
	 */
	public static final int TEXT_TOP_SCORE = 55;
	public static final int TEXT_SEND_SCORE = 56;
	
	public static final int TEXT_MENU_PLAY = 68; 
	public static final int TEXT_MENU_INSTR = 69;
	public static final int TEXT_MENU_SCORE = 70;
	public static final int TEXT_MENU_ABOUT = 71;
	public static final int TEXT_MENU_SHOP = 72;
	
	/**
	 * resTexts has a single slot, so TEXT_MAIN (0) is the only TEXT_ value that loadText and
	 * freeText accept without an ArrayIndexOutOfBoundsException. The other TEXT_ values are not
	 * used as indices into this array anywhere in this class.
	 */
	public static final int TOTAL_TEXTS = 1;
	/**
	 * Holds the bundle built by loadText. Unlike the other caches, the slot is replaced on every
	 * loadText call instead of being kept once filled.
	 */
	public static ResourceBundle[] resTexts = new ResourceBundle[TOTAL_TEXTS];
	// ----------- END OF TEXTS -----------------------------------

	
	private static String langDir = langBaseDir;
	// Ak je true, pouzije sa sys font pre ruzne riadky
	public static boolean sysFont = false;

	/**
	 * Nastavi podla sirky ake ma pouzit subory
	 * 
	 * @param width the width
	 * @param height the height
	 */
	public static void initGraphicsDirs(int width, int height) {
		// Picks the first size folder whose width bound covers the given width, testing 240, 320,
		// 360, 480 and 600 in that order. For example, a width of 300 fails the 240 test and
		// matches 320, giving "/320x480/". Only the width is compared, so height has no effect.
		// Slots loaded before a change keep their images from the old folder until they are freed
		// and loaded again.
		if (width <= 240) {
			graphicsBaseDir = "/240x320/";
			graphicsDisplayDir = "/240x320/";
		} else if (width <= 320) {
			graphicsBaseDir = "/320x480/";
			graphicsDisplayDir = "/320x480/";
		} else if (width <= 360) {
			graphicsBaseDir = "/360x640/";
			graphicsDisplayDir = "/360x640/";
		} else if (width <= 480) {
			graphicsBaseDir = "/480x800/";
			graphicsDisplayDir = "/480x800/";
		} else if (width <= 600) {
			// Last bound. A width above 600 matches no branch, so both fields keep their previous
			// values, which is "/" on a first call.
			graphicsBaseDir = "/600x1024/";
			graphicsDisplayDir = "/600x1024/";
		}
	}

	/**
	 * Create image.
	 * 
	 * @param imgName the img name
	 * 
	 * @return the image
	 */
	public static Image createImage(String imgName) {
		// Loads a PNG from the application's resources with Image.createImage(String), which takes
		// an absolute resource path such as "/240x320/s.png". Any Throwable is caught, including
		// the IOException for a missing resource and an OutOfMemoryError. Callers therefore always
		// get either an image or null, never an exception.
		Image img = null;
		try {
			img = Image.createImage(imgName);
		} catch (Throwable e) {
			// Reports the failing path through MainCanvas.trace. img is still null here, so the
			// check below reports it once more.
			MainCanvas.trace("Kto som:" + imgName);
		}

		if (img == null) {
			// Runs for every null result, so a failed load logs its path both through the trace
			// above and to standard output.
			System.out.println(imgName);
		}

		return img;
	}

	/**
	 * Vytvara sprite. Pouzi create image pre vytvorenie
	 * 
	 * @param img the img
	 * @param sliceCountX the slice count x
	 * @param sliceCountY the slice count y
	 * 
	 * @return the sprite
	 */
	public static Sprite createSprite(Image img, int sliceCountX,
			int sliceCountY) {
		// Cuts the image into a grid of equal frames. Frame width is the image width divided by
		// sliceCountX, and frame height is the image height divided by sliceCountY, both by
		// integer division. For a 210 by 40 image with 7 by 1 slices, each frame is 30 by 40. The
		// Sprite then numbers its frames left to right, top to bottom.
		Sprite spr = null;

		try {
			// A null img throws NullPointerException here, and a zero slice count throws
			// ArithmeticException. The catch below swallows both, and the method returns a null
			// sprite.
			int sprWidth = img.getWidth() / sliceCountX;
			int sprHeight = img.getHeight() / sliceCountY;

			// The MIDP Sprite constructor throws IllegalArgumentException when the image size is
			// not an exact multiple of the frame size. For example, 211 pixels cut into 7 gives
			// 30-pixel frames covering only 210 pixels, so that case also ends as a null sprite.
			spr = new Sprite(img, sprWidth, sprHeight);
		} catch (Exception e) {
		}

		if (spr == null) {
			// Writes only to standard output. The caller decides whether to trace further, as
			// loadSprite does.
			System.out.println("dajaky sprite som nedostal");
		}

		return spr;
	}

	/**
	 * Load img.
	 * 
	 * @param imgIdx the img idx
	 */
	public static void loadImage(int imgIdx) {
		// Maps the index to a file name under graphicsBaseDir; an index with no case leaves
		// imgPath null. IMG_BACK_START_3 and IMG_BACK_END_3 name the same file, so loading both
		// decodes it twice into two separate slots.
		String imgPath = null;

		switch (imgIdx) {
			case IMG_SPLASH:
				imgPath = graphicsBaseDir + "s" + ".png";
			break;
			case IMG_SPLASH_COMPANY_LOGO:
				imgPath = graphicsBaseDir + "logo" + ".png";
			break;
			case IMG_SPLASH_PALMLINK_LOGO:
				imgPath = graphicsBaseDir + "palmlink" + ".png";
			break;			
			case IMG_INLOGIC_LOGO:
				imgPath = graphicsBaseDir + "l" + ".png";
			break;
			case IMG_TITLE:
				imgPath = graphicsBaseDir + "nadpis1.png";
			break;
			case IMG_VAVRIN:
				imgPath = graphicsBaseDir + "save_vavrin.png";
			break;
			case IMG_MI_SELECTOR:
				imgPath = graphicsBaseDir + "mi_selector.png";
			break;
			case IMG_LONGEST_JUMP:
				imgPath = graphicsBaseDir + "item4" + ".png";
			break;
			case IMG_ROCKET:
				imgPath = graphicsBaseDir + "item5" + ".png";
			break;
			case IMG_HEAVY:
				imgPath = graphicsBaseDir + "item6" + ".png";
			break;
			case IMG_PARACHUTE:
				imgPath = graphicsBaseDir + "item7" + ".png";
			break;
			case IMG_MAGNET:
				imgPath = graphicsBaseDir + "item2" + ".png";
			break;
			case IMG_SHIELD:
				imgPath = graphicsBaseDir + "item3" + ".png";
			break;
			case IMG_SUPERPOWER:
				imgPath = graphicsBaseDir + "item1" + ".png";
			break;
			case IMG_BIGGEST:
				imgPath = graphicsBaseDir + "item10" + ".png";
			break;
			case IMG_SMALLER:
				imgPath = graphicsBaseDir + "item11" + ".png";
			break;
			case IMG_HELICOP:
				imgPath = graphicsBaseDir + "item14" + ".png";
			break;
			case IMG_VULCANO_PLAYER:
				imgPath = graphicsBaseDir + "sopka_cierny" + ".png";
			break;
			case IMG_JUMP_MOVE:
				imgPath = graphicsBaseDir + "move_plosina" + ".png";
			break;
			case IMG_VULCANO:
				imgPath = graphicsBaseDir + "item13" + ".png";
			break;
			case IMG_VULCANO_PART:
				imgPath = graphicsBaseDir + "sopka1" + ".png";
			break;
			case IMG_DIAMOND:
				imgPath = graphicsBaseDir + "diamant2" + ".png";
			break;
			case IMG_HIDE_BONUS:
				imgPath = graphicsBaseDir + "item15" + ".png";
			break;
			case IMG_FACEBOOK:
				imgPath = graphicsBaseDir + "fb" + ".png";
			break;
			case IMG_LANG_EN:
				imgPath = graphicsBaseDir + "lang_en" + ".png";
			break;
			case IMG_LANG_DE:
	            imgPath = graphicsBaseDir + "lang_de" + ".png";
	        break;
			case IMG_LANG_FR:
	            imgPath = graphicsBaseDir + "lang_fr" + ".png";
	        break;
			case IMG_LANG_IT:
	            imgPath = graphicsBaseDir + "lang_it" + ".png";
	        break;
			case IMG_LANG_ES:
	            imgPath = graphicsBaseDir + "lang_es" + ".png";
	        break;
			case IMG_LANG_PT:
	            imgPath = graphicsBaseDir + "lang_pt" + ".png";
	        break;
			case IMG_LANG_RU:
	            imgPath = graphicsBaseDir + "lang_ru" + ".png";
	        break;
			case IMG_LANG_SK:
	            imgPath = graphicsBaseDir + "lang_sk" + ".png";
	        break;
			case IMG_REVERSE:
				imgPath = graphicsBaseDir + "truhlica.png";
			break;
			case IMG_BACKGROUND_CROSSBOW:
				imgPath = graphicsBaseDir + "kusa.png";
			break;
			case IMG_BACKGROUND_HOME:
				imgPath = graphicsBaseDir + "start_backround.png";
			break;
			case IMG_CONTROL:
				imgPath = graphicsBaseDir + "item12" + ".png";
			break;
			case IMG_CRASH:
				imgPath = graphicsBaseDir + "zatarasa" + ".png";
			break;
			case IMG_JUMP:
				imgPath = graphicsBaseDir + "jump" + ".png";
			break;
			case IMG_BLINK:
				imgPath = graphicsBaseDir + "item9" + ".png";
			break;
			case IMG_BACK_START_1:
				imgPath = graphicsBaseDir + "stromy1" + ".png";
			break;
			case IMG_BACK_EDGE_1:
				imgPath = graphicsBaseDir + "stromy2" + ".png";
			break;
			case IMG_BACK_BACK_1:
				imgPath = graphicsBaseDir + "skaly1" + ".png";
			break;
			case IMG_BACK_END_1:
				imgPath = graphicsBaseDir + "stromy3" + ".png";
			break;
			case IMG_BACK_START_2:
				imgPath = graphicsBaseDir + "skaly2" + ".png";
			break;
			case IMG_BACK_EDGE_2:
				imgPath = graphicsBaseDir + "skaly3" + ".png";
			break;
			case IMG_BACK_BACK_2:
				imgPath = graphicsBaseDir + "skaly1c" + ".png";
			break;
			case IMG_BACK_END_2:
				imgPath = graphicsBaseDir + "skaly4" + ".png";
			break;
			case IMG_BACK_START_3:
				imgPath = graphicsBaseDir + "skaly3c" + ".png";
			break;
			case IMG_BACK_FACES:
				imgPath = graphicsBaseDir + "stromy2-tvare" + ".png";
			break;
			case IMG_BACK_BACK_3:
				imgPath = graphicsBaseDir + "back2" + ".png";
			break;
			case IMG_BACK_END_3:
				imgPath = graphicsBaseDir + "skaly3c" + ".png";
			break;
			case IMG_STATUS_BAR:
				imgPath = graphicsBaseDir + "statusbar" + ".png";
			break;
			case IMG_ROTATE:
				imgPath = graphicsBaseDir + "rotate" + ".png";
			break;
			case IMG_LUCK:
				imgPath = graphicsBaseDir + "stvorlistok" + ".png";
			break;
			case IMG_TABLE_TOP:
				imgPath = graphicsBaseDir + "table-top" + ".png";
			break;
			case IMG_SHOP_COIN:
				imgPath = graphicsBaseDir + "table-coins" + ".png";
			break;
			case IMG_CONSUM_BUY:
				imgPath = graphicsBaseDir + "shp-consum2" + ".png";
			break;
			case IMG_CONSUM_USE:
				imgPath = graphicsBaseDir + "shp-consum" + ".png";
			break;
			case IMG_CLOUDS:
				imgPath = graphicsBaseDir + "cloud1" + ".png";
			break;
			case IMG_PAUSE_GAME:
				imgPath = graphicsBaseDir + "pause" + ".png";
			break;
			case IMG_PLAY:
				imgPath = graphicsBaseDir + "menu1-icons1" + ".png";
			break;
			case IMG_SCROLL:
				imgPath = graphicsBaseDir + "shop-scroll2" + ".png";
			break;
			case IMG_SHOP_COIN_PLUS:
				imgPath = graphicsBaseDir + "shp-plusmince2" + ".png";
			break;
			case IMG_SKIC_1:
				imgPath = graphicsBaseDir + "skic1" + ".png";
			break;
			case IMG_SKIC_2:
				imgPath = graphicsBaseDir + "skic2" + ".png";
			break;
			case IMG_SKIC_3:
				imgPath = graphicsBaseDir + "skic3" + ".png";
			break;
			case IMG_SKIC_4:
				imgPath = graphicsBaseDir + "skic4" + ".png";
			break;
			case IMG_COINT_SHOP:
				imgPath = graphicsBaseDir + "menu-coin" + ".png";
			break;
		}


		// Loads only into an empty slot, so repeated calls cost nothing and an image stays cached
		// until freeImage. The array is read only after a case has matched, so an unknown or
		// out-of-range index never reaches resImgs. If createImage fails, the slot stays null and
		// the next call reads the file again.
		if (imgPath != null && resImgs[imgIdx] == null) {
			resImgs[imgIdx] = createImage(imgPath);
		} else if (imgPath == null) {
			// Reached only for an index with no case above. The message is traced and nothing is
			// stored.
			MainCanvas.trace("Unknown image: " + imgPath);
		}
	}

	/**
	 * Free image.
	 * 
	 * @param imgIdx the img idx
	 */
	public static void freeImage(int imgIdx) {
		// Only drops the reference, so the image can be reclaimed once nothing else holds it.
		// Unlike loadImage, an index outside 0 to TOTAL_IMGS - 1 throws
		// ArrayIndexOutOfBoundsException here.
		resImgs[imgIdx] = null;
	}

	/**
	 * Load imgs.
	 * 
	 * @param images the imgs idx
	 */
	public static void loadImages(int[] images) {
		// Loads in array order. Duplicate indices are harmless because loadImage skips filled
		// slots.
		for (int i = 0; i < images.length; i++) {
                    // Before each load, writes 100 plus the position in the array to the shared
                    // MainCanvas.screen field. For three indices it sets 100, 101 and 102 in turn
                    // and leaves 102 when done. An empty array leaves the field unchanged.
                    MainCanvas.screen = 100+i;
			loadImage(images[i]);
		}
	}

	/**
	 * Free imgs.
	 * 
	 * @param images the imgs idx
	 */
	public static void freeImages(int[] images) {
		// Frees in array order. Freeing an index twice, or one that was never loaded, just writes
		// null again.
		for (int i = 0; i < images.length; i++) {
			freeImage(images[i]);
		}
	}

	/**
	 * Free all pre-allocated resources
	 * 
	 */
	public static void freeAllImages() {
		// Clears every filled slot of resImgs. The null test only skips slots that are already
		// empty.
		for (int i = 0; i < resImgs.length; i++) {
			if (resImgs[i] != null) {
				freeImage(i);
			}
		}
	}

	/**
	 * Load sprite.
	 * 
	 * @param sprIdx
	 *            sprite index
	 */
	public static void loadSprite(int sprIdx) {
		// Both slice counts start at 1. A case that sets neither, like SPR_ITEM_BUY, makes a
		// single-frame sprite. A case that sets only one count cuts the image in that direction
		// alone.
		String imgPath = null;

		int sliceCountX = 1;
		int sliceCountY = 1;

		switch (sprIdx) {
			case SPR_COAT_MOVE:
				imgPath = graphicsBaseDir + "bobor1-plast.png";
				// Seven frames in one row. The image width must divide evenly by 7, or
				// createSprite returns null.
				sliceCountX = 7;
			break;
			case SPR_COAT_FALL:
				imgPath = graphicsBaseDir + "bobor3-plast.png";
				sliceCountX = 5;
			break;
			case SPR_TOUCH_ARROW:
				imgPath = graphicsBaseDir + "sipky2.png";
				sliceCountX = 2;
				// A 2 by 2 grid gives four frames: 0 and 1 in the top row, 2 and 3 in the bottom
				// row.
				sliceCountY = 2;
			break;
			case SPR_SCROLL_ARROWS:
				imgPath = graphicsBaseDir + "shop-updown.png";
				sliceCountX = 2;
				sliceCountY = 2;
			break;
			case SPR_BREAK_AREA:
				imgPath = graphicsBaseDir + "zatarasa2.png";
				sliceCountX = 2;
			break;
			case SPR_PLAYER_MOVE:
				imgPath = graphicsBaseDir + "boborMove" + ".png";
				sliceCountX = 7;
			break;
			case SPR_PLAYER_FALL:
				imgPath = graphicsBaseDir + "bobor3" + ".png";
				sliceCountX = 5;
			break;
			case SPR_COIN:
				imgPath = graphicsBaseDir + "minca"+ ".png";
				sliceCountX = 4;
			break;
			case SPR_BACK_CROSSBOW_BOWL:
				imgPath = graphicsBaseDir + "start" + ".png";
				sliceCountX = 4;
			break;
			case SPR_SUPER_POWER:
				imgPath = graphicsBaseDir + "item1_character_spr" + ".png";
				sliceCountX = 4;
			break;
			case SPR_PARACHUTE:
				imgPath = graphicsBaseDir + "item7_character_spr" + ".png";
				sliceCountX = 2;
			break;
			case SPR_HEAVY:
				imgPath = graphicsBaseDir + "item6_character_spr" + ".png";
				sliceCountX = 4;
			break;
			case SPR_BIGGEST:
				imgPath = graphicsBaseDir + "item10_character_spr" + ".png";
				sliceCountX = 4;
			break;
			case SPR_SMALLER:
				imgPath = graphicsBaseDir + "item11_character_spr" + ".png";
				sliceCountX = 5;
			break;
			case SPR_ROCKET:
				imgPath = graphicsBaseDir + "item5_character_spr" + ".png";
				sliceCountX = 3;
			break;
			case SPR_HELICOP:
				imgPath = graphicsBaseDir + "item14_character_spr" + ".png";
				sliceCountX = 4;
			break;
			case SPR_JUMP:
				imgPath = graphicsBaseDir + "jump2_2.png";
				sliceCountX = 3;
			break;
			case SPR_FIREBALL:
				imgPath = graphicsBaseDir + "fireball2.png";
				sliceCountX = 4;
			break;
			case SPR_PRESS5: 
				imgPath = graphicsBaseDir + "press5.png";
				sliceCountX = 2;
			break;
			case SPR_VULCANO_PLAYER:
				imgPath = graphicsBaseDir + "sopka_vybuch.png";
				sliceCountX = 4;
			break;
			case SPR_STATUS_BNS_BAR:
				imgPath = graphicsBaseDir + "status_bns_bar.png";
				// Only the vertical count is set, giving two frames stacked one above the other,
				// each as wide as the whole image.
				sliceCountY = 2;
			break;
			case SPR_STATUS_BAR_BURN:
				imgPath = graphicsBaseDir + "status_bns_burn.png";
				sliceCountX = 3;
			break;
			case SPR_MOVE_JUMP_HELP_2: 
				imgPath = graphicsBaseDir + "move_2spr" + ".png";
				sliceCountX = 3;
			break;
			case SPR_MOVE_JUMP_HELP_8: 
				imgPath = graphicsBaseDir + "move_8spr" + ".png";
				sliceCountX = 3;
			break;
			case SPR_START_ARROW:
				imgPath = graphicsBaseDir + "start_sipky" + ".png";
				sliceCountX = 2;
			break;
			case SPR_START_BOWL_POS1:
				imgPath = graphicsBaseDir + "start2-1" + ".png";
				sliceCountX = 3;
			break;
            case SPR_START_BOWL_POS2:
                imgPath = graphicsBaseDir + "start2-2" + ".png";
                sliceCountX = 3;
            break;
            case SPR_START_BOWL_POS3:
                imgPath = graphicsBaseDir + "start2-3" + ".png";
                sliceCountX = 3;
            break;			
			case SPR_ICONS_TABLE:
				imgPath = graphicsBaseDir + "icons_back" + ".png";
				sliceCountX = 2;
			break;
			case SPR_ICONS_SYMBOLS:
				imgPath = graphicsBaseDir + "icons_symbols" + ".png";
				sliceCountX = 9;
			break;
			case SPR_MENU_WOOD:
				imgPath = graphicsBaseDir + "table-wood" + ".png";
				sliceCountX = 3;
				// A 3 by 3 grid gives nine frames from one image, numbered 0 to 8 row by row.
				sliceCountY = 3;
			break;
			case SPR_UPDOWN:
				imgPath = graphicsBaseDir + "shp-sipky" + ".png";
				sliceCountX = 2;
			break;
			case SPR_SHOP_ICONS:
				imgPath = graphicsBaseDir + "shop-icons" + ".png";
				sliceCountX = 11;
			break;
			case SPR_MENU_LIST:
				imgPath = graphicsBaseDir + "table-paper" + ".png";
				sliceCountX = 3;
				sliceCountY = 3;
			break;
			case SPR_KEYS05:
				imgPath = graphicsBaseDir + "shp-iconumbers" + ".png";
				sliceCountX = 2;
			break;
			case SPR_RACK:
				imgPath = graphicsBaseDir + "shp-buytab2" + ".png";
				sliceCountX = 2;
			break;
			case SPR_BUTTON_BROWN:
				imgPath = graphicsBaseDir + "shp-buytab1a" + ".png";
				sliceCountX = 3;
				sliceCountY = 3;
			break;
			case SPR_BOBOR_SHOP_MAIN:
				imgPath = graphicsBaseDir + "shp-bobor1" + ".png";
				sliceCountX = 9;
			break;
			case SPR_PAUSE_ICONS:
				imgPath = graphicsBaseDir + "menu2-icons" + ".png";
				sliceCountX = 3;
			break;
			case SPR_SHOP_STARS_BROWN:
				imgPath = graphicsBaseDir + "shp-stars2" + ".png";
				sliceCountX = 2;
			break;
			case SPR_MENU_ICONS:
				imgPath = graphicsBaseDir + "menu1-icons2" + ".png";
				sliceCountX = 3;
			break;
			case SPR_BOBOR_GOOD:
				imgPath = graphicsBaseDir + "shp-bobor2" + ".png";
				sliceCountX = 4;
			break;
			case SPR_BEAVER_STARS:
				imgPath = graphicsBaseDir + "endscreen" + ".png";
				sliceCountX = 3;
			break;
			case SPR_STAR_WHITE:
				imgPath = graphicsBaseDir + "hviezda_spr" + ".png";
				sliceCountX = 2;
			break;
			case SPR_STAR_YELLOW:
				imgPath = graphicsBaseDir + "hviezda_zlta" + ".png";
				sliceCountX = 2;
			break;
			case SPR_SHIELD_CHAR:
				imgPath = graphicsBaseDir + "item3_character_spr" + ".png";
				sliceCountX = 2;
			break;
			case SPR_MENU_LIST_SMALL:
				imgPath = graphicsBaseDir + "table-paper-small" + ".png";
				sliceCountX = 3;
				sliceCountY = 3;
			break;
			case SPR_BUY_COIN:
				imgPath = graphicsBaseDir + "shp-plusmince1" + ".png";
				sliceCountX = 2;
			break;
			case SPR_SHOP_COIN:
				imgPath = graphicsBaseDir + "pack-icons2" + ".png";
				sliceCountX = 4;
			break;
			case SPR_TILD:
				imgPath = graphicsBaseDir + "otac" + ".png";
				sliceCountX = 5;
			break;
			case SPR_MENU_BIG:
				imgPath = graphicsBaseDir + "menu-icons1" + ".png";
				sliceCountX = 3;
				// Three across by two down gives six frames. Frames 0 to 2 form the top row and 3
				// to 5 the bottom row.
				sliceCountY = 2;
			break;
			case SPR_MENU_BUTTON:
				imgPath = graphicsBaseDir + "menu-back-spr" + ".png";
				sliceCountX = 3;
				sliceCountY = 3;
			break;
			case SPR_MENU_SMALL:
				imgPath = graphicsBaseDir + "menu-icons2" + ".png";
				sliceCountX = 5;
				sliceCountY = 2;
			break;
			case SPR_DIVIDER_VERT:
				imgPath = graphicsBaseDir + "menu-cut-vert-spr"+ ".png";
				// sliceCountX is set to 1, the same as its default, so the image is cut only into
				// three vertical frames.
				sliceCountX = 1;
				sliceCountY = 3;
			break;
			case SPR_DIVIDER_HORIZ:
				imgPath = graphicsBaseDir + "menu-cut-horiz-spr"+ ".png";
				sliceCountX = 3;
			break;
			case SPR_BONUS_ITEMS:
				imgPath = graphicsBaseDir + "menu-bonus"+ ".png";
				sliceCountX = 11;
			break;
			case SPR_MENU_STARS:
				imgPath = graphicsBaseDir + "menu-stars"+ ".png";
				sliceCountX = 2;
			break;
			case SPR_ITEM_BUY:
				imgPath = graphicsBaseDir + "shp-buy"+ ".png";
			break;
		}

		// As with images, a sprite is built only into an empty slot. Its image is loaded fresh
		// here and held only by the Sprite, not by resImgs, so freeSprite alone is enough to
		// release it. A missing file gives a null image, which createSprite turns into a null
		// sprite, and that reaches the trace below.
		if (imgPath != null && resSprs[sprIdx] == null) {
			Image tmpImg = createImage(imgPath);
			resSprs[sprIdx] = createSprite(tmpImg, sliceCountX, sliceCountY);
			if (resSprs[sprIdx] == null){
				 // Covers both a missing file and a frame grid that does not fit the image. The
				 // slot stays null, and the next loadSprite call retries.
				 MainCanvas.trace("can't create sprite" + imgPath);
			}
		} else if (imgPath == null) {
			// Reached only for an index with no case. Nothing is stored.
			MainCanvas.trace("Unknown sprite: " + imgPath);
		}
	}

	/**
	 * Free sprite.
	 * 
	 * @param sprIdx
	 *            the spr idx
	 */
	public static void freeSprite(int sprIdx) {
		// Drops the cached reference, and with it the sprite's private image once no caller holds
		// the sprite. An index outside 0 to TOTAL_SPRS - 1 throws ArrayIndexOutOfBoundsException.
		resSprs[sprIdx] = null;
	}

	/**
	 * Load sprites.
	 * 
	 * @param sprs
	 *            the spr idx
	 */
	public static void loadSprites(int[] sprs) {
		for (int i = 0; i < sprs.length; i++) {
			// Duplicate indices load only once, because loadSprite skips filled slots. Unlike
			// loadImages, this loop does not write MainCanvas.screen.
			loadSprite(sprs[i]);
		}
	}

	/**
	 * Free sprites.
	 * 
	 * @param sprs
	 *            the spr idx
	 */
	public static void freeSprites(int[] sprs) {
		for (int i = 0; i < sprs.length; i++) {
			// Frees in array order. Repeated or never-loaded indices just write null again.
			freeSprite(sprs[i]);
		}
	}

	/**
	 * Free all pre-allocated resources
	 */
	public static void freeAllSprites() {
		// Clears every filled sprite slot. Empty slots are skipped.
		for (int i = 0; i < resSprs.length; i++) {
			if (resSprs[i] != null) {
				freeSprite(i);
			}
		}
	}
	
	/**
	 * Vytvara pismo
	 * 
	 * @param imgFont the img font
	 * 
	 * @return the g font
	 */
	private static GFont createGFontBig(Image imgFont) {
		// Passed to GFont together with fontCharsWidth as parallel arrays, so the width at
		// position i of a height table goes with character i here. Adding or moving a character
		// means making the same change in every table below, at the same position.
		char[] fontChars = new char[] { 'A', '\u00C6', 'B', 'C', '\u0152','D', 'E', 'F', 
				'G', 'H', 'I', 'J', 'K', 'L', 
				'M', 'N', 'O', 'P', 'Q', 'R', 
				'S', 'T', 'U', 'V', 'W', 'X', 
				'Y', 'Z',

				'\u00C1', '\u00C0', '\u00C4', '\u00C5', 
				'\u00C2', '\u00C3', '\u00C7',  
				'\u010C', '\u010E', 
				'\u00C9', '\u00C8', '\u00CB', '\u00CA', 
				'\u00CD', '\u00CC', '\u00CF', '\u00CE', 
				'\u013D', '\u00D1', '\u0147', 
				'\u00D3', '\u00D2', '\u00D6', '\u00D4', '\u00D5', 
				'\u00D9', '\u00DA', '\u00DC', '\u00DB', '\u00DD',
				'\u016E', '\u0154', '\u0158', '\u0160', '\u015A', 
				'\u0164', '\u017D', 
				
				'$', '#', '&', '*', '@', '\\', '\u20AC', 
				'[', '(', '{', '}', ')', ']',
				'|', '%', '<', '>', '+', '=', '#',
				'.', ',', ':', ';', '\'', '!',
				'?', '-', '_', '\u00F7', '0', '1', 
				'2', '3', '4', '5', '6', '7', '8', 
				'9', '\u00A1', '\u00BF', '\u00DF', '\u00D0', ' ' };

		short[] fontCharsWidth = null;
		// Default gap of 2 pixels between glyphs. Only the height 15 table overrides it, with 1.
		short spaceBetweenChars = 2;
		// The image height selects the width table; heights 15, 17, 20, 35 and 44 have one. Any
		// other height leaves fontCharsWidth null, so reading fontCharsWidth[0] for the
		// constructor throws NullPointerException, and loadGFont does not catch it.
		switch (imgFont.getHeight()) {
			case 15:
				spaceBetweenChars = 1;
				fontCharsWidth = new short[] { 7, 9, 8, 7, 11, 7, 6, 7, 7, 8, 3, 7, 8, 7, 8, 7, 7, 7, 8, 8, 7, 7, 7, 7, 8,
						7, 6, 8, 7, 7, 7, 6, 7, 7, 6, 7, 7, 6, 6, 6, 6, 6, 6, 6, 6, 8, 7, 7, 7, 7, 7, 7, 7, 6, 6, 6, 6,
						6, 7, 8, 8, 7, 7, 7, 8, 6, 10, 8, 6, 9, 7, 8, 6, 5, 6, 7, 5, 6, 3, 9, 8, 7, 8, 5, 10, 4, 4, 4,
						3, 4, 4, 7, 5, 6, 6, 7, 5, 7, 8, 7, 7, 7, 7, 8, 8, 4, 6, 13, 7, 7 };
			break;
			case 17:
				fontCharsWidth = new short[] { 8, 12, 9, 8, 15, 9, 7, 10, 8, 9, 4, 8, 10, 9, 10, 9, 8, 8, 9, 8, 8, 9, 8,
						9, 10, 9, 8, 10, 8, 8, 8, 8, 8, 8, 8, 8, 9, 7, 7, 7, 7, 7, 7, 6, 7, 9, 9, 9, 8, 8, 9, 8, 8, 8,
						8, 8, 8, 8, 8, 8, 8, 8, 8, 9, 10, 7, 11, 10, 8, 11, 9, 10, 8, 6, 6, 8, 6, 8, 4, 11, 9, 9, 10, 5,
						11, 4, 4, 4, 4, 3, 4, 8, 6, 7, 6, 7, 5, 8, 9, 8, 10, 8, 9, 9, 9, 4, 9, 15, 9, 8 };
			break;
			case 20:
				fontCharsWidth = new short[] { 11, 15, 10, 9, 14, 10, 9, 10, 10, 12, 5, 10, 12, 9, 11, 11, 10, 10, 11, 10,
						10, 11, 10, 11, 13, 11, 9, 11, 10, 9, 10, 9, 9, 9, 9, 9, 10, 9, 9, 9, 9, 9, 9, 9, 9, 9, 11, 11,
						10, 10, 11, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 11, 12, 9, 15, 12, 10, 14, 10, 12,
						9, 7, 9, 9, 7, 9, 5, 13, 11, 11, 11, 7, 15, 5, 5, 5, 5, 4, 5, 11, 8, 9, 8, 10, 7, 10, 11, 10,
						11, 11, 12, 12, 11, 5, 10, 19, 11, 10 };
			break;
			case 35:
				fontCharsWidth = new short[] { 15, 22, 16, 13, 27, 15, 13, 15, 14, 17, 7, 13, 17, 14, 16, 15, 15, 14, 16,
						16, 15, 15, 14, 15, 18, 16, 13, 17, 14, 13, 13, 14, 13, 13, 13, 13, 15, 13, 13, 13, 13, 12, 11,
						12, 11, 14, 15, 15, 15, 15, 16, 15, 16, 14, 14, 13, 14, 13, 14, 16, 16, 15, 15, 15, 17, 14, 20,
						16, 13, 20, 15, 17, 12, 9, 11, 12, 10, 12, 6, 20, 16, 15, 16, 10, 20, 7, 7, 6, 7, 5, 7, 15, 10,
						13, 11, 14, 9, 13, 15, 15, 16, 14, 16, 17, 16, 7, 15, 29, 15, 15 };
			break;
			case 44:
				fontCharsWidth = new short[] { 19, 29, 21, 16, 35, 19, 17, 20, 18, 21, 8, 17, 22, 18, 21, 20, 19, 18, 21,
						20, 18, 19, 18, 20, 23, 19, 16, 22, 17, 18, 18, 18, 18, 18, 17, 16, 19, 17, 16, 16, 16, 14, 14,
						15, 14, 18, 20, 20, 20, 20, 20, 20, 20, 18, 18, 17, 18, 17, 18, 19, 19, 19, 19, 19, 21, 18, 26,
						21, 18, 25, 19, 22, 15, 11, 14, 14, 12, 15, 6, 24, 21, 21, 21, 11, 26, 7, 9, 7, 8, 7, 8, 18, 13,
						16, 15, 18, 12, 17, 19, 20, 20, 18, 19, 20, 21, 8, 18, 38, 20, 19 };
			break;
		}

		// The last argument is the first table entry, the width of 'A'. For a 20-pixel-high image
		// that is 11.
		return new GFont(imgFont, fontChars, fontCharsWidth, spaceBetweenChars,
				fontCharsWidth[0]);
	}
	
	/**
	 * Builds the small font, which, unlike the big one, also has lower-case letters and a wider
	 * set of symbols. The gap is 1 pixel at every height. Heights 13, 16, 22 and 29 have tables.
	 * Any other height leaves the table null, and the closing fontCharsWidth[0] read throws
	 * NullPointerException. The last GFont argument is the width of 'A', for example 7 at height
	 * 13.
	 */
	private static GFont createGFontSmall(Image imgFont) {
		char[] fontChars = new char[] { 'A', '\u00C6', 'B', 'C', 'D', '\u0110', 'E', 'F', 
				'G', 'H', 'I', 'J', 'K', 'L', 
				'M', 'N', 'O', '\u00D8', 'P', '\u00DE', 'Q', 'R', 
				'S', 'T', 'U', 'V', 'W', 'X', 
				'Y', 'Z',

				'\u00C1', '\u00C0', '\u00C4', '\u00C5',
				'\u00C2', '\u00C3', '\u00C7', 
				'\u010C', '\u010E',
				'\u00C9', '\u00C8', '\u00CB', '\u00CA', 
				'\u00CD', '\u00CC', '\u00CF', '\u00CE', 
				'\u013D', '\u00D1', '\u0147', 
				'\u00D3', '\u00D2', '\u00D6', '\u00D4', '\u00D5', 
				'\u0158', '\u0160', '\u0164', '\u016E', 
				'\u00DA', '\u00d9', '\u00DC', 
				'\u00DD', '\u0178', '\u017D', 
                    
				'a', '\u00E6', 'b', 'c', 'd', '\u0111', 'e', 'f', 'g', 'h', 'i', 'j', 'k',
				'l', 'm', 'n', 'o', '\u00F8', 'p', '\u00FE', 'q', 'r', 's', 
				'\u00DF', 't', 'u', 'v', 'w', 'x', 
				'y', 'z',
				'\u00E1', '\u00E0', '\u00E4', '\u00E5',
				'\u00E2', '\u00E3', '\u00E7', 
				'\u010D', '\u010F',
				'\u00E9', '\u00E8', '\u00EB', '\u00EA', 
				'\u00ED', '\u00EC', '\u00EF', '\u00EE', 
				'\u013E', '\u00F1', '\u0148', 
				'\u00F3', '\u00F2', '\u00F6', '\u00F4', '\u00F5', 
				'\u0159', '\u0161', '\u0165', '\u016F',
				'\u00FA', '\u00F9', '\u00FC', '\u00FD', '\u00FF', 
				'\u017E', 
				
				'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
				'$', '\u00A2', '\u00A3', '\u00A5', '\u00A4',
				'#', '&', '\u00A7', '*',
				'\u2020', '\u2021',
				'\u00B6',
				'@', '\\', '\u2022', '\u00AB', '\u2039', 
				'\u203A', '\u00BB', '\u20AC', '\u00AE', 
				'\u00A9', '\u2122', '[', '(', '{', '}', 
				')', ']', '|', '\u00BC',
				'\u00BD', '\u00BE', '%', '\u2030',
				'\u00B9', '\u00B2', '\u00B3',
				'\u00B0', '\u00BA', '\u00B5',
				'<', '>', '+', '\u00B1', '=', '~',
				'\u00F7', '-',
				',', '.', ':', ';', '!', '?',
				'\u00A1', '\u00BF',
				'_', '\u2013', '\'', ' ' };

		short[] fontCharsWidth = null;
		short spaceBetweenChars = 1;
		switch (imgFont.getHeight()) {
			case 13:
				fontCharsWidth = new short[] { 7, 9, 4, 5, 5, 6, 4, 5, 5, 5, 1, 4, 5, 4, 7, 5, 5, 5, 4, 5, 5, 5, 4, 5, 5,
						7, 9, 5, 5, 7, 6, 7, 7, 7, 7, 7, 5, 5, 5, 5, 5, 5, 5, 2, 2, 3, 3, 3, 5, 5, 5, 5, 5, 5, 5, 5, 5,
						5, 5, 5, 5, 5, 5, 5, 6, 4, 7, 4, 4, 4, 5, 4, 3, 4, 4, 1, 2, 4, 1, 7, 4, 4, 4, 4, 4, 4, 3, 4, 4,
						3, 4, 5, 5, 4, 5, 3, 4, 4, 4, 4, 4, 4, 4, 4, 6, 4, 4, 4, 4, 2, 2, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4,
						3, 4, 4, 4, 4, 4, 4, 5, 4, 5, 5, 2, 4, 4, 5, 4, 4, 4, 4, 4, 5, 4, 5, 5, 4, 4, 6, 4, 3, 5, 5, 5,
						8, 3, 2, 4, 2, 2, 4, 6, 7, 7, 8, 2, 3, 3, 3, 3, 2, 1, 6, 7, 7, 6, 9, 2, 3, 3, 3, 3, 4, 3, 3, 5,
						5, 4, 5, 5, 2, 1, 1, 1, 1, 1, 5, 1, 4, 5, 5, 1, 3 };
			break;
			case 16:
				fontCharsWidth = new short[] { 7, 11, 6, 7, 7, 8, 6, 5, 7, 7, 1, 5, 7, 6, 7, 7, 7, 7, 6, 6, 7, 7, 6, 7, 7,
						7, 11, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 6, 6, 6, 6, 2, 2, 3, 3, 5, 7, 7, 7, 7, 7, 7, 7, 7, 6,
						7, 7, 7, 7, 7, 7, 7, 7, 5, 9, 5, 4, 5, 6, 5, 4, 5, 5, 1, 2, 5, 1, 9, 5, 5, 5, 5, 5, 5, 3, 5, 6,
						3, 5, 5, 9, 5, 5, 5, 5, 5, 5, 5, 5, 5, 4, 4, 7, 5, 5, 5, 5, 2, 2, 3, 3, 3, 5, 5, 5, 5, 5, 5, 5,
						3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 6, 7, 5, 7, 7, 6, 5, 5, 5, 6,
						11, 3, 3, 5, 3, 3, 5, 7, 9, 9, 11, 2, 3, 3, 3, 3, 2, 1, 9, 9, 10, 9, 11, 2, 4, 4, 3, 4, 5, 5, 5,
						5, 5, 6, 6, 5, 4, 1, 1, 1, 1, 1, 5, 1, 5, 7, 6, 1, 3 };
			break;
			case 22:
				fontCharsWidth = new short[] { 11, 17, 10, 11, 11, 12, 10, 10, 12, 11, 2, 7, 10, 8, 13, 11, 12, 12, 10,
						10, 12, 12, 10, 10, 11, 11, 17, 11, 11, 10, 11, 11, 11, 11, 11, 11, 11, 11, 11, 10, 10, 10, 10,
						3, 3, 6, 6, 8, 11, 11, 12, 12, 12, 12, 12, 12, 10, 10, 11, 11, 11, 11, 12, 12, 11, 8, 15, 8, 7,
						8, 10, 8, 6, 8, 8, 2, 5, 8, 2, 12, 8, 8, 8, 8, 8, 8, 5, 7, 9, 4, 8, 9, 13, 8, 9, 8, 8, 8, 8, 8,
						8, 8, 7, 7, 11, 8, 8, 8, 8, 3, 3, 6, 6, 5, 8, 8, 8, 8, 8, 8, 8, 6, 7, 6, 8, 8, 8, 8, 9, 9, 8, 8,
						5, 8, 8, 9, 8, 8, 8, 8, 8, 9, 8, 9, 10, 7, 11, 11, 7, 5, 10, 10, 10, 17, 7, 5, 9, 6, 5, 9, 9,
						13, 13, 13, 4, 6, 6, 6, 6, 4, 2, 13, 14, 15, 14, 17, 2, 5, 5, 5, 7, 8, 9, 9, 10, 10, 9, 11, 9,
						5, 2, 2, 2, 2, 2, 8, 2, 9, 10, 10, 2, 5 };
			break;
			case 29:
				fontCharsWidth = new short[] { 15, 23, 13, 15, 14, 16, 13, 12, 16, 13, 2, 9, 14, 10, 15, 13, 17, 17, 13,
						13, 17, 14, 14, 14, 13, 15, 23, 15, 16, 14, 15, 15, 15, 15, 15, 15, 15, 15, 14, 12, 13, 13, 13,
						4, 4, 6, 6, 10, 13, 13, 17, 17, 18, 17, 17, 14, 14, 14, 13, 13, 13, 13, 16, 16, 14, 11, 20, 11,
						10, 11, 13, 11, 7, 12, 10, 2, 5, 10, 2, 16, 10, 11, 11, 11, 11, 10, 6, 10, 12, 7, 10, 11, 17,
						11, 10, 10, 11, 11, 11, 11, 11, 11, 10, 10, 14, 11, 11, 11, 11, 4, 4, 6, 6, 5, 10, 10, 11, 11,
						11, 11, 11, 6, 10, 9, 10, 10, 10, 10, 10, 9, 10, 11, 6, 11, 11, 11, 11, 11, 11, 11, 11, 11, 10,
						12, 13, 12, 13, 14, 11, 7, 12, 12, 13, 22, 7, 6, 9, 5, 5, 9, 13, 18, 18, 20, 4, 6, 6, 6, 6, 4,
						2, 19, 18, 19, 19, 24, 5, 7, 7, 7, 7, 10, 11, 11, 12, 12, 11, 13, 11, 7, 2, 2, 2, 2, 2, 11, 2,
						11, 14, 13, 2, 7 };
			break;
		}

		return new GFont(imgFont, fontChars, fontCharsWidth, spaceBetweenChars,
				fontCharsWidth[0]);
	}

	/**
	 * Builds a capitals-only menu font with digits, a few punctuation marks and accented letters,
	 * used for both GFONT_MENU_TIT and GFONT_MENU2. Characters and widths pair by position, so
	 * both must change together.
	 */
	private static GFont createGFontMenu(Image imgFont) {
		char[] fontChars = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 
				'I', 'J', 'K', 'L', 'M', 'N', 
				'O', 'P', 'Q', 'R', 'S', 'T',
				'U', 'V', 'W', 'X', 'Y', 'Z',

				'\u00C0', '\u00C2', '\u00C7',
				'\u00C8', '\u00C9', '\u00CA',
				'\u00CB', '\u00CE', '\u00CF',
				'\u00D4', '\u00D9', '\u00DB',
				'\u00FC', '\u00FF', '\u0153', 
				'\u00AB', '\u00BB', '-', '.', ',', 
				'0', '1', '2', '3', '4', '5',
				'6', '7', '8', '9', 
				'\u00DF', '\u00F6', '\u00BF',
				'\u00A1', '\u00E4',
				'\u00C1', '\u00E3', '\u00CD',
				'\u010C', 
				'\u013E', '\u0147',
				'\u00F1', '\u00F5', '\u00D3',
				'\u00F4', '\u00DA', '\u00FC',
				'\u00DD', '\u0160', '\u017D',
				'\u0164', '\u00DE', '\u00E6',
				'\u00D0', '\u010E',
				'&', ' '};

		// Only heights 12 and 13 (one table), 17 and 24 have a table. menu-f2.png and menu-f1.png
		// both come through here, so each must have one of these heights.
		short[] fontCharsWidth = null;
		short spaceBetweenChars = 1;
		switch (imgFont.getHeight()) {
			case 12:
			case 13:
				fontCharsWidth = new short[] { 6, 7, 5, 6, 6, 6, 6, 7, 2, 6, 7, 5, 6, 7, 7, 5, 7, 7, 7, 6, 6, 7, 8, 7, 5,
						7, 7, 6, 5, 5, 5, 5, 5, 4, 5, 6, 6, 6, 5, 5, 9, 5, 5, 5, 3, 2, 6, 5, 5, 6, 6, 6, 6, 7, 7, 7, 6,
						12, 7, 7, 2, 6, 6, 6, 5, 6, 6, 7, 7, 7, 6, 7, 6, 6, 6, 6, 7, 7, 6, 10, 7, 6, 7, 7 };
			break;
			case 17:
				fontCharsWidth = new short[] { 9, 9, 7, 9, 8, 9, 9, 9, 4, 9, 10, 8, 9, 9, 9, 8, 10, 10, 9, 8, 8, 9, 11, 9,
						8, 10, 8, 8, 8, 8, 8, 8, 7, 6, 7, 9, 9, 8, 8, 8, 12, 7, 6, 6, 3, 3, 9, 5, 8, 9, 9, 9, 9, 10, 9,
						10, 9, 18, 10, 9, 4, 9, 9, 8, 7, 8, 8, 9, 9, 10, 10, 10, 9, 9, 8, 9, 10, 8, 9, 14, 10, 9, 10,
						10 };
			break;
			case 24:
				fontCharsWidth = new short[] { 12, 12, 10, 12, 10, 12, 12, 13, 5, 12, 14, 10, 14, 13, 12, 11, 14, 13, 11,
						12, 12, 12, 15, 12, 10, 14, 12, 10, 11, 11, 10, 10, 11, 9, 9, 13, 11, 11, 11, 10, 17, 9, 9, 8,
						4, 5, 12, 7, 11, 12, 12, 12, 12, 13, 13, 13, 12, 24, 13, 12, 5, 12, 11, 12, 9, 11, 11, 13, 14,
						12, 13, 13, 11, 11, 11, 12, 14, 12, 14, 19, 13, 13, 14, 10 };
			break;
		}
		
		// The gap is 1 pixel for every height. The last argument is the width of 'A', for example
		// 9 for a 17-pixel image.
		return new GFont(imgFont, fontChars, fontCharsWidth, spaceBetweenChars,
				fontCharsWidth[0]);
	}
	
	/**
	 * Uses the same character set as createGFontMenu but serves the GFONT_MENU_TIT_BIG image, with
	 * tables for heights 24, 31 and 43. Its height 24 table holds the same values as the height 24
	 * table in createGFontMenu. Any other height leaves the table null, and the fontCharsWidth[0]
	 * read throws NullPointerException.
	 */
	private static GFont createGFontMenuBig(Image imgFont) {
		char[] fontChars = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 
				'I', 'J', 'K', 'L', 'M', 'N', 
				'O', 'P', 'Q', 'R', 'S', 'T',
				'U', 'V', 'W', 'X', 'Y', 'Z',

				'\u00C0', '\u00C2', '\u00C7',
				'\u00C8', '\u00C9', '\u00CA',
				'\u00CB', '\u00CE', '\u00CF',
				'\u00D4', '\u00D9', '\u00DB',
				'\u00FC', '\u00FF', '\u0153', 
				'\u00AB', '\u00BB', '-', '.', ',', 
				'0', '1', '2', '3', '4', '5',
				'6', '7', '8', '9', 
				'\u00DF', '\u00F6', '\u00BF',
				'\u00A1', '\u00E4',
				'\u00C1', '\u00E3', '\u00CD',
				'\u010C', 
				'\u013E', '\u0147',
				'\u00F1', '\u00F5', '\u00D3',
				'\u00F4', '\u00DA', '\u00FC',
				'\u00DD', '\u0160', '\u017D',
				'\u0164', '\u00DE', '\u00E6',
				'\u00D0', '\u010E',
				'&', ' '};

		short[] fontCharsWidth = null;
		short spaceBetweenChars = 1;
		switch (imgFont.getHeight()) {
			case 24:
				fontCharsWidth = new short[] { 12, 12, 10, 12, 10, 12, 12, 13, 5, 12, 14, 10, 14, 13, 12, 11, 14, 13, 11,
						12, 12, 12, 15, 12, 10, 14, 12, 10, 11, 11, 10, 10, 11, 9, 9, 13, 11, 11, 11, 10, 17, 9, 9, 8,
						4, 5, 12, 7, 11, 12, 12, 12, 12, 13, 13, 13, 12, 24, 13, 12, 5, 12, 11, 12, 9, 11, 11, 13, 14,
						12, 13, 13, 11, 11, 11, 12, 14, 12, 14, 19, 13, 13, 14, 10 };
			break;
			case 31:
				fontCharsWidth = new short[] { 17, 18, 15, 17, 15, 17, 17, 18, 7, 17, 19, 16, 18, 19, 18, 16, 19, 18, 17,
						17, 17, 18, 20, 17, 15, 20, 17, 15, 15, 15, 14, 14, 15, 13, 14, 18, 17, 16, 18, 15, 25, 12, 13,
						12, 7, 7, 17, 11, 17, 18, 18, 18, 18, 18, 19, 19, 35, 18, 17, 6, 16, 16, 16, 12, 15, 16, 18, 19,
						16, 17, 18, 17, 17, 15, 18, 20, 17, 16, 26, 19, 17, 19, 0, 17 };
			break;
			case 43:
				fontCharsWidth = new short[] { 22, 25, 20, 23, 20, 23, 24, 24, 9, 23, 26, 21, 26, 25, 24, 22, 26, 25, 22,
						23, 23, 23, 29, 25, 21, 27, 21, 21, 21, 20, 20, 20, 20, 18, 19, 25, 22, 22, 23, 21, 35, 17, 17,
						17, 9, 9, 22, 14, 21, 24, 23, 24, 24, 25, 26, 25, 49, 25, 24, 10, 22, 22, 22, 18, 20, 21, 25, 25,
						25, 24, 25, 22, 23, 21, 24, 27, 23, 22, 36, 25, 24, 26, 0, 22 };
			break;
		}
		
		// The last argument is the width of 'A': 12, 17 or 22 for heights 24, 31 and 43.
		return new GFont(imgFont, fontChars, fontCharsWidth, spaceBetweenChars,
				fontCharsWidth[0]);
	}

	/**
	 * Builds a digits-only font, used for both GFONT_NUMS and GFONT_NUMS_COINS. The gap is 0
	 * except at height 5, where it is 1. Unlike the letter fonts, an unlisted height falls to the
	 * default table, so fontCharsWidth is never null when fontCharsWidth[0] is read.
	 */
	private static GFont createGFontNums(Image imgFont) {
		char[] fontChars = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

		short[] fontCharsWidth = null;
		short spaceBetweenChars = 0;
        switch (imgFont.getHeight()) {
            case 8:
                fontCharsWidth = new short[] {6, 4, 5, 6, 6, 5, 5, 5, 6, 6};
            break;
            case 6:
                fontCharsWidth = new short[] {5, 3, 4, 5, 5, 5, 5, 4, 4, 5};
                break;
            case 5:
                spaceBetweenChars = 1;
                fontCharsWidth = new short[] {3, 1, 2, 2, 3, 2, 3, 2, 3, 3};
                break;
            case 12:
                 fontCharsWidth = new short[] {9, 6, 7, 9, 9, 8, 7, 8, 9, 9};
            break;
            case 17:
                 fontCharsWidth = new short[] {13, 10, 13, 12, 14, 12, 13, 11, 14, 13};
            break;
            default:
                fontCharsWidth = new short[] {14, 20, 20, 22, 20, 21, 21, 21, 21, 20, 35, 27};
            break;
        }

		// The last argument is the width of '0', for example 6 for an 8-pixel-high image, or 14
		// from the default table.
		return new GFont(imgFont, fontChars, fontCharsWidth, spaceBetweenChars,
				fontCharsWidth[0]);
	}

	/**
	 * Digits plus '*' for GFONT_NUMS_SAVE. Only the 13-pixel image gets a 1-pixel gap. The other
	 * listed heights set 0 explicitly, and an unlisted height uses the default table with the
	 * initial gap of 0.
	 */
	private static GFont createGFontSaveNums(Image imgFont) {
		char[] fontChars = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '*'};

		short[] fontCharsWidth = null;
		short spaceBetweenChars = 0;
        switch (imgFont.getHeight()) {
            case 13:
        	   spaceBetweenChars = 1;
               fontCharsWidth = new short[] {10, 7, 9, 8, 10, 9, 9, 9, 9, 10, 13};
            break;
            case 23:
          	   spaceBetweenChars = 0;
                 fontCharsWidth = new short[] {17, 13, 17, 16, 18, 16, 16, 15, 17, 17, 24};
            break;
            case 35:
          	   spaceBetweenChars = 0;
                 fontCharsWidth = new short[] {26, 18, 23, 25, 26, 24, 24, 24, 24, 25, 37};
            break;
            case 17:
         	   spaceBetweenChars = 0;
                 fontCharsWidth = new short[] {13, 10, 12, 12, 12, 12, 12, 11, 12, 12, 18};
            break;
            case 47:
         	   spaceBetweenChars = 0;
                 fontCharsWidth = new short[] {35, 26, 32, 33, 36, 32, 33, 35, 34, 34, 49};
            break;
            default:
                fontCharsWidth = new short[] {14, 20, 20, 22, 20, 21, 21, 21, 21, 20, 35, 27};
            break;
        }

		// The last argument is the width of '0', for example 17 at height 23.
		return new GFont(imgFont, fontChars, fontCharsWidth, spaceBetweenChars,
				fontCharsWidth[0]);
	}

	/**
	 * Digits plus 'X' and ',' for GFONT_NUMS_SHOP. Height 9 is the only one with a 1-pixel gap,
	 * and unlisted heights use the default table.
	 */
	private static GFont createGFontShopNums(Image imgFont) {
		char[] fontChars = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'X', ','};

		short[] fontCharsWidth = null;
		short spaceBetweenChars = 0;
        switch (imgFont.getHeight()) {
            case 23:
                fontCharsWidth = new short[] {14, 10, 15, 16, 15, 16, 16, 17, 18, 16, 17, 6};
                break;
            case 35:
                 fontCharsWidth = new short[] {22, 15, 21, 24, 23, 24, 24, 25, 26, 25, 24, 11};
                break;
            case 15:
                 fontCharsWidth = new short[] {10, 7, 10, 11, 10, 11, 11, 12, 12, 11, 11, 4};
                break;
            case 11:
                 fontCharsWidth = new short[] {7, 6, 9, 9, 8, 8, 9, 9, 10, 9, 12, 3};
                break;
            case 9:
                spaceBetweenChars = 1;
                fontCharsWidth = new short[] {5, 4, 6, 6, 5, 6, 6, 6, 7, 7, 6, 3};
                break;
            default:
                fontCharsWidth = new short[] {14, 20, 20, 22, 20, 21, 21, 21, 21, 20, 35, 27};
            break;
        }

		// The last argument is the width of '0', for example 10 at height 15.
		return new GFont(imgFont, fontChars, fontCharsWidth, spaceBetweenChars,
				fontCharsWidth[0]);
	}
	
	/**
	 * Digits, '.' and space for GFONT_MENU_NUMB. The height 13 case and the default hold identical
	 * values, so only heights 18 and 12 change the widths, and only 12 adds a 1-pixel gap.
	 */
	private static GFont createGFontShopPrices(Image imgFont) {
		char[] fontChars = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', ' '};

		short[] fontCharsWidth = null;
		short spaceBetweenChars = 0;
        switch (imgFont.getHeight()) {
            case 18:
                fontCharsWidth = new short[] {12, 8, 10, 13, 12, 12, 12, 13, 14, 13, 5, 0, 12}; 
            break;
            case 12:
               spaceBetweenChars = 1;
               fontCharsWidth = new short[] {5, 4, 6, 6, 5, 6, 6, 6, 7, 7, 6, 3};
           break;
            case 13:
               fontCharsWidth = new short[] {9, 6, 7, 9, 9, 9, 9, 10, 10, 9, 4, 0, 9};
           break;
            default:
               fontCharsWidth = new short[] {9, 6, 7, 9, 9, 9, 9, 10, 10, 9, 4, 0, 9};
           break;
        }

		// The last argument is the width of '0': 12 at height 18, 5 at height 12, and 9 for
		// anything else.
		return new GFont(imgFont, fontChars, fontCharsWidth, spaceBetweenChars,
				fontCharsWidth[0]);
	}

	/**
	 * Loads the image for one bitmap font and builds the font with the matching builder and width
	 * table. A filled slot is left as it is, so a font built from one graphics folder stays in use
	 * until freeGFont, even if initGraphicsDirs later changes the folder. A negative index, or one
	 * of TOTAL_GFONTS or more, throws ArrayIndexOutOfBoundsException at the slot check.
	 */
	public static void loadGFont(int gfontIdx) {


		if (resGFonts[gfontIdx] == null) {
			Image imgFont;

			switch (gfontIdx) {
				case GFONT_BIG:
					imgFont = createImage(graphicsBaseDir + "fontBig.png");
					// A missing font image leaves the slot null without calling the builder, so a
					// builder never receives null and a later call retries the file. An exception
					// from a builder, such as the NullPointerException for an unlisted image
					// height, is not caught here and reaches the caller.
					if (imgFont != null) {
						resGFonts[gfontIdx] = createGFontBig(imgFont);
					}
				break;
				case GFONT_SMALL:
					imgFont = createImage(graphicsBaseDir + "fontSmall.png");
					if (imgFont != null) {
						resGFonts[gfontIdx] = createGFontSmall(imgFont);
					}
				break;
				case GFONT_NUMS:
					imgFont = createImage(graphicsBaseDir + "statusbar_num.png");
					if (imgFont != null) {
						// GFONT_NUMS and GFONT_NUMS_COINS both use createGFontNums. Each image
						// gets the table for its own height, or the default one.
						resGFonts[gfontIdx] = createGFontNums(imgFont);
					}
				break;
				case GFONT_NUMS_COINS:
					imgFont = createImage(graphicsBaseDir + "statusbar_num_money.png");
					if (imgFont != null) {
						resGFonts[gfontIdx] = createGFontNums(imgFont);
					}
				break;
				case GFONT_NUMS_SAVE:
					imgFont = createImage(graphicsBaseDir + "save_numbers.png");
					if (imgFont != null) {
						resGFonts[gfontIdx] = createGFontSaveNums(imgFont);
					}
				break;
				case GFONT_NUMS_SHOP:
					imgFont = createImage(graphicsBaseDir + "fontShop.png");
					if (imgFont != null) {
						resGFonts[gfontIdx] = createGFontShopNums(imgFont);
					}
				break;
				case GFONT_MENU_TIT:
					imgFont = createImage(graphicsBaseDir + "menu-f2.png");
					if (imgFont != null) {
						resGFonts[gfontIdx] = createGFontMenu(imgFont);
					}
				break;
				case GFONT_MENU2:
					imgFont = createImage(graphicsBaseDir + "menu-f1.png");
					if (imgFont != null) {
						resGFonts[gfontIdx] = createGFontMenu(imgFont);
					}
				break;
				case GFONT_MENU_NUMB:
					imgFont = createImage(graphicsBaseDir + "menu-f3.png");
					if (imgFont != null) {
						// GFONT_MENU_NUMB goes through the price builder, whose character set is
						// only digits, '.' and space.
						resGFonts[gfontIdx] = createGFontShopPrices(imgFont);
					}
				break;
				case GFONT_MENU_TIT_BIG:
					imgFont = createImage(graphicsBaseDir + "menu-f2_big.png");
					if (imgFont != null) {
						resGFonts[gfontIdx] = createGFontMenuBig(imgFont);
					}
				break;
			}
		}
	}


	/**
	 * Free g font.
	 * 
	 * @param gfontIdx the gfont idx
	 */
	public static void freeGFont(int gfontIdx) {
		// Drops the font. Its image goes with it, because that image is not held in resImgs.
		resGFonts[gfontIdx] = null;
	}
	
	/**
	 * Load g fonts.
	 * 
	 * @param gfontsIdx the gfonts idx
	 */
	public static void loadGFonts(int[] gfontsIdx) {
		// Duplicate indices build only once, because loadGFont skips filled slots.
		for (int i = 0; i < gfontsIdx.length; i++) {
			loadGFont(gfontsIdx[i]);
		}
	}
	
	/**
	 * Free g fonts.
	 * 
	 * @param gfontsIdx the gfonts idx
	 */
	public static void freeGFonts(int[] gfontsIdx) {
		// Frees in array order. Repeated indices just write null again.
		for (int i = 0; i < gfontsIdx.length; i++) {
			freeGFont(gfontsIdx[i]);
		}
	}
	
	/**
	 * Free all g fonts.
	 */
	public static void freeAllGFonts() {
		// Clears every filled font slot, so the next loadGFont rebuilds from the current graphics
		// folder.
		for (int i = 0; i < resGFonts.length; i++) {
			if (resGFonts[i] != null) {
				freeGFont(i);
			}
		}
	}

	/**
	 * Init lang dirs.
	 * 
	 * @param langCode the lang code
	 */
	public static void initLangDirs(String langCode) {
		// Builds the text folder as "/lang/" plus the code plus "/", so "de" gives "/lang/de/".
		// Only the path changes here; a bundle loaded earlier keeps its old text until loadText
		// runs again. A null code becomes "/lang/null/" through string concatenation.
		langDir = langBaseDir + "lang" + "/" + langCode + "/";

		// Na sys font 
		if ("ru".equals(langCode) || "cn".equals(langCode)) {
			// "ru" and "cn" turn sysFont on, and any other code, including null, turns it off. The
			// flag therefore always matches the last code passed.
			sysFont = true;
		} else {
			sysFont = false;
		}
	}

	/**
	 * Load text.
	 * 
	 * @param textIdx the text idx
	 */
	public static void loadText(int textIdx) {
		// Only TEXT_MAIN gets a path, langDir followed by "m.csr". If initLangDirs has not run
		// yet, langDir is still "/" and the path is "/m.csr".
		String textPath = null;

		switch (textIdx) {
			case TEXT_MAIN:
				textPath = langDir + "m" + ".csr";
			break;
			default:
			break;
		}

		// Unlike the other loaders, there is no empty-slot check, so each call builds a new
		// ResourceBundle from the MIDlet singleton and the path and replaces the previous one. For
		// any index other than 0, textPath stays null and the store into the one-slot array throws
		// ArrayIndexOutOfBoundsException.
		resTexts[textIdx] = new ResourceBundle(GigaJumpMidlet.singleton, textPath);
	}

	public static void freeText(int textIdx) {
		// Drops the bundle. Only index 0 is in range.
		resTexts[textIdx] = null;
	}

}
