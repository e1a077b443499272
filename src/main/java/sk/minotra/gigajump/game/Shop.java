/*
 * Runs the in-game shop. It keeps one shared static table of eleven items: eight upgradable
 * bonuses with star levels and three consumables whose level is a stock count. It lays out the
 * rectangles for the item screen, the coin-pack table and the saves-only screen, and paints them.
 * InitShop must run before any paint method, because it creates the sprites, fonts, prepared text
 * boxes and the rectItems layout that all of them read. prepareItems then formats the item at the
 * static index step, which rightData, leftData and fromListingsData move. buyItem and buyCoinItem
 * change Game.collectCoin and item levels, and blik, advanced by starClip and wrapped by
 * repaintStart, drives the blinking elements.
 */
package sk.minotra.gigajump.game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.gigajump.MainCanvas;
import sk.minotra.gigajump.RMSObjects;
import sk.minotra.gigajump.Resources;
import sk.minotra.gigajump.graphics.GFont;
import sk.minotra.gigajump.graphics.SpriteExt;
import sk.minotra.gigajump.screen.ScreenGameShop;
import sk.minotra.gigajump.screen.ScreenMenu;
import sk.minotra.gigajump.text.PreparedText;
import sk.minotra.gigajump.util.RandomNum;
import sk.minotra.gigajump.util.Rectangle;

public class Shop {
	/**
	 * Indexes into dataItems, which fillItemData also stores as each item's bonus id; paint
	 * methods use that id as the frame of the SPR_ID_ICONS sprite.
	 */
	public static final int BOOTS= 0;
	public static final int SHIELD= 1;
	public static final int MAGNET=2;
	public static final int HELICOP=3;
	public static final int ROCKET=4;
	public static final int SUPER_POWER=5;
	public static final int BIGGER=6;
	public static final int PARACHUTE=7;
	public static final int SAVE=8;
	public static final int LUCK=9;
	public static final int START=10;
	
	/**
	 * Boundary between item kinds: ids below 8 are upgradable bonuses with star levels, and SAVE,
	 * LUCK and START (8 to 10) are consumables whose level counts stock.
	 */
	public static final int ALL_NONCONSUM=8;
	/**
	 * Length of rectItems; it must stay above the highest COMP_ID value, which is 39.
	 */
	public static final int TOTAL_COMP_IDS = 40;
	
	/**
	 * An upgradable item's level runs from 0 to ALL_LEVELS (3); at 3 all three stars are filled,
	 * no price is set and buyItem changes nothing.
	 */
	public static final int LEVEL_FIRST=0;
	public static final int LEVEL_SECOND=1;
	public static final int LEVEL_THIRD=2;
	public static final int ALL_LEVELS=3;
	
	/**
	 * Coin packs, matched by index with COIN_BONUS and MONEY_VALUES; buyCoinItem adds both
	 * amounts, so pack 1 gives 60000 + 50000 = 110000 coins.
	 */
	public static final int[] COIN_VALUES={20000,60000,180000,450000};	
	public static final int[] COIN_BONUS={0,50000,200000,500000};	
	/**
	 * Coin price of the next upgrade, indexed by the current level: from level 0 it costs 10000,
	 * from 1 it costs 15000, from 2 it costs 375000.
	 */
	public static final int[] BONUS_VALUES={10000,15000,375000};	
	/**
	 * Price labels for the four coin packs; paintCoinTable appends MONEY_VALUE_INC after a space.
	 */
	public static final String[] MONEY_VALUES={"1","2","4","8"};
	
	public static final String MONEY_VALUE_LEVEL3="1";
	/**
	 * Tile counts of the brown button (width and height), recorded by InitShop for use outside
	 * this class.
	 */
	public static int brownButnW;
	public static int brownButnH;
	/**
	 * Widest coin number expected; InitShop measures it to size COMP_ID_COIN_TXT.
	 */
	private static final int COIN_VALUES_MAX=88888888;
	
	/**
	 * Suffix appended after each money label in paintCoinTable and used in sizing
	 * COMP_ID_BUYSAVE_MONEY.
	 */
	public static final String MONEY_VALUE_INC="\u5143";
	public static final String MONEY_VALUE_CONTINUE="1";
	
    /**
     * Index of the item on show, kept from 0 to 10 by the navigation methods; it is static, so the
     * position survives a new Shop instance.
     */
    public static int step;
    public static int stepBuy;
    int scrollCount;
    /**
     * When true, rightData, leftData and fromListingsData ignore input, and the buy-coin table,
     * the item counter and the price are not drawn.
     */
    public static boolean onlyBuySaves=false;
    /**
     * Shared by every Shop instance and filled only once by fillItemData, so bought levels and
     * stock survive a rebuilt shop.
     */
    public static ItemData[] dataItems = new ItemData[11];
    /**
     * Units added to a consumable's stock for each purchase, matching the "3X" label held in
     * buyConsum.
     */
    public static int buyCons=3;
    
    /**
     * One-shot flag: paintBuySaves prepares its text on the first paint only, and the constructor
     * sets the flag again.
     */
    public static boolean prepareOnly=true;
    
    public int listCountH,listCountW,bgCountH,bgCountW;
	private Rectangle clip;
	
    /**
     * Fills the item table if it is still empty; building the layout is left to InitShop, which
     * must be called before painting.
     */
    public Shop()
    {
    	onlyBuySaves=false;
    	fillItemData();
    	prepareOnly=true;
		if (onlyBuySaves ) prepareItems();
		
    }        
    /**
     * Builds every resource and rectangle the paint methods use, then prepares the current item
     * and the key-mode selector. Positions are chained: the buy-coin table places the coin icon,
     * the coin icon places the coin count, and the stars size the button. Reordering these steps
     * would read rectangles that are not built yet. buyCoinItem calls this again, which rebuilds
     * everything.
     */
    public void InitShop()
    {
    	MainCanvas.initInapp();
    	
    	// With the system font, fontText and fontBigText stay null, and the later branches fall
    	// back to Font.getDefaultFont().
    	fontCoin = Resources.resGFonts[Resources.GFONT_NUMS_SHOP];
    	if (!Resources.sysFont) {
    		fontText=Resources.resGFonts[Resources.GFONT_SMALL];
    		fontBigText=Resources.resGFonts[Resources.GFONT_BIG];
    	}
    	
    	sprItems[SPR_ID_LEFT]=new SpriteExt(Resources.resSprs[Resources.SPR_UPDOWN] );
    	sprItems[SPR_ID_RIGHT]=new SpriteExt(Resources.resSprs[Resources.SPR_UPDOWN]);
    	sprItems[SPR_ID_ICON_TABLE]= new SpriteExt(Resources.resSprs[Resources.SPR_ICONS_TABLE]);
    	sprItems[SPR_ID_ICON_SYMBOLS]= new SpriteExt(Resources.resSprs[Resources.SPR_ICONS_SYMBOLS]) ;   
    	sprItems[SPR_ID_ICONS] = new SpriteExt(Resources.resSprs[Resources.SPR_SHOP_ICONS]);   
    	sprItems[SPR_ID_MENU_LIST]=new SpriteExt(Resources.resSprs[Resources.SPR_MENU_LIST]);    	
    	sprItems[SPR_ID_BUY_COIN_TABLE]=new SpriteExt(Resources.resSprs[Resources.SPR_BUY_COIN]);
    	sprItems[SPR_ID_KEYS]=new SpriteExt(Resources.resSprs[Resources.SPR_KEYS05]);
    	sprItems[SPR_ID_RACK]=new SpriteExt(Resources.resSprs[Resources.SPR_RACK] );
    	sprItems[SPR_ID_BUTTON_BROWN] = new SpriteExt(Resources.resSprs[Resources.SPR_BUTTON_BROWN] );
    	sprItems[SPR_ID_BOBOR_MAIN] = new SpriteExt(Resources.resSprs[Resources.SPR_BOBOR_SHOP_MAIN]);
    	sprItems[SPR_ID_STARS_BROWN]=new SpriteExt(Resources.resSprs[Resources.SPR_SHOP_STARS_BROWN]);
    	sprItems[SPR_ID_COIN_ICON] = new SpriteExt(Resources.resSprs[Resources.SPR_SHOP_COIN]);
    	sprItems[SPR_ID_MENU_LIST_SMALL] = new SpriteExt(Resources.resSprs[Resources.SPR_MENU_LIST_SMALL]);
    	sprItems[SPR_ID_ITEM_ICON_SMALL] = new SpriteExt(Resources.resSprs[Resources.SPR_BONUS_ITEMS]);    	
    	sprItems[SPR_ID_ITEM_BUY] = new SpriteExt(Resources.resSprs[Resources.SPR_ITEM_BUY]);    	
    	
    	// Three prepared text boxes, set up by font mode; with bitmap fonts on screens 220 px tall
    	// or less, the line gap is cut by 2 px.
    	if (Resources.sysFont) {
    		preparedBonusText = new PreparedText(Font.getDefaultFont());
    		preparedBonusText.setFontColor(0);
    		preparedBonusText.setLineHeightCorrection(MainCanvas.LINE_GAP);
    		preparedBonusTextNext = new PreparedText(Font.getDefaultFont());
    		preparedBonusTextNext.setFontColor(0);
    		preparedBonusTextNext.setLineHeightCorrection(MainCanvas.LINE_GAP);
    		preparedUlockText = new PreparedText(Font.getDefaultFont());
    		preparedUlockText.setFontColor(0);
    		preparedUlockText.setLineHeightCorrection(MainCanvas.LINE_GAP);
    	} else if (MainCanvas.HEIGHT<=220){
    		preparedBonusText = new PreparedText(fontText);
    		preparedBonusText.setLineHeightCorrection(MainCanvas.LINE_GAP-2);
    		preparedBonusTextNext = new PreparedText(fontText);
    		preparedBonusTextNext.setLineHeightCorrection(MainCanvas.LINE_GAP-2);
    		preparedUlockText = new PreparedText(fontText);
    		preparedUlockText.setLineHeightCorrection(MainCanvas.LINE_GAP-2);
    	} else {
    		preparedBonusText = new PreparedText(fontText);
    		preparedBonusText.setLineHeightCorrection(MainCanvas.LINE_GAP);
    		preparedBonusTextNext = new PreparedText(fontText);
    		preparedBonusTextNext.setLineHeightCorrection(MainCanvas.LINE_GAP);
    		preparedUlockText = new PreparedText(fontText);
    		preparedUlockText.setLineHeightCorrection(MainCanvas.LINE_GAP);
    	}    	    	
    	
		// If loading the first record store fails, that store is deleted.
		if(!RMSObjects.rmsConnects[0].load() )
		{
			RMSObjects.rmsConnects[0].delete() ;
		}
    	    	    
		int upDownW=Resources.resSprs[Resources.SPR_UPDOWN].getWidth();
		int upDownH=Resources.resSprs[Resources.SPR_UPDOWN].getHeight();				
				
		rectItems[COMP_ID_BG] = new Rectangle(ScreenMenu.rectWood);		
		// Icon tables sit in the bottom corners, 5 px in from the side edge and reaching 5 px
		// below the screen bottom.
		rectItems[COMP_ID_ICON_TABLE_RIGHT] = new Rectangle(MainCanvas.WIDTH - sprItems[SPR_ID_ICON_TABLE].getWidth()-5,MainCanvas.HEIGHT - sprItems[SPR_ID_ICON_TABLE].getHeight()+5, sprItems[SPR_ID_ICON_TABLE].getWidth(), sprItems[SPR_ID_ICON_TABLE].getHeight());
		rectItems[COMP_ID_ICON_TABLE_LEFT] = new Rectangle(5,MainCanvas.HEIGHT - sprItems[SPR_ID_ICON_TABLE].getHeight()+5, sprItems[SPR_ID_ICON_TABLE].getWidth(), sprItems[SPR_ID_ICON_TABLE].getHeight());
		// Symbol positions inside the right (menu) and left (play) tables, offset by ScreenMenu's
		// constants.
		rectMenu = new Rectangle(rectItems[COMP_ID_ICON_TABLE_RIGHT].x + ScreenMenu.icons_symbol_WoffR, rectItems[COMP_ID_ICON_TABLE_RIGHT].y + ScreenMenu.icons_symbol_Hoff, sprItems[SPR_ID_ICON_SYMBOLS].getWidth(), sprItems[SPR_ID_ICON_SYMBOLS].getHeight());		
		rectPlay = new Rectangle(rectItems[COMP_ID_ICON_TABLE_LEFT].x + ScreenMenu.icons_symbol_WoffL, rectItems[COMP_ID_ICON_TABLE_LEFT].y + ScreenMenu.icons_symbol_Hoff, sprItems[SPR_ID_ICON_SYMBOLS].getWidth(), sprItems[SPR_ID_ICON_SYMBOLS].getHeight());			
		
		rectItems[COMP_ID_TABLE_TOP] = new Rectangle(ScreenMenu.rectTableTop);
		titleText = Resources.resTexts[0].getHashedString(Resources.TEXT_CONTINUE);
		if (Resources.sysFont){
			// The title is centred both ways in the table top; on a 240 px screen a 100 px title
			// gets x = (240 - 100) >> 1 = 70. If neither font branch applies, COMP_ID_TITLE stays
			// null, which paintBuySaves checks for.
			rectItems[COMP_ID_TITLE] = new Rectangle(((MainCanvas.WIDTH -Font.getDefaultFont().stringWidth(titleText)) >> 1), rectItems[COMP_ID_TABLE_TOP].y + ((rectItems[COMP_ID_TABLE_TOP].height - Font.getDefaultFont().getHeight()) >> 1),Font.getDefaultFont().stringWidth(titleText),Font.getDefaultFont().getHeight());
		}else if (fontBigText!=null){
			rectItems[COMP_ID_TITLE] = new Rectangle(((MainCanvas.WIDTH -fontBigText.stringWidth(titleText)) >> 1), rectItems[COMP_ID_TABLE_TOP].y + ((rectItems[COMP_ID_TABLE_TOP].height - fontBigText.getHeight()) >> 1),fontBigText.stringWidth(titleText),fontBigText.getHeight());
		}
		// Buy-coin table is right-aligned 5 px inside the table top and bottom-aligned with it.
		rectItems[COMP_ID_BUY_COIN_TABLE]= new Rectangle(rectItems[COMP_ID_TABLE_TOP].getRight()- sprItems[SPR_ID_BUY_COIN_TABLE].getWidth()-5,rectItems[COMP_ID_TABLE_TOP].getBottom()-sprItems[SPR_ID_BUY_COIN_TABLE].getHeight(),sprItems[SPR_ID_BUY_COIN_TABLE].getWidth(),sprItems[SPR_ID_BUY_COIN_TABLE].getHeight());
		rectItems[COMP_ID_BUY_COIN]= new Rectangle(rectItems[COMP_ID_BUY_COIN_TABLE].x + ((rectItems[COMP_ID_BUY_COIN_TABLE].width - Resources.resImgs[Resources.IMG_SHOP_COIN_PLUS].getWidth() ) >> 1),rectItems[COMP_ID_BUY_COIN_TABLE].y + ((rectItems[COMP_ID_BUY_COIN_TABLE].height- Resources.resImgs[Resources.IMG_SHOP_COIN_PLUS].getHeight() ) >> 1) ,Resources.resImgs[Resources.IMG_SHOP_COIN_PLUS].getWidth(),Resources.resImgs[Resources.IMG_SHOP_COIN_PLUS].getHeight());
		// KEY0 overlaps the buy-coin table's right edge by half the key width and is raised by an
		// eighth of its height.
		rectItems[COMP_ID_KEY0] = new Rectangle(rectItems[COMP_ID_BUY_COIN_TABLE].getRight()-(sprItems[SPR_ID_KEYS].getWidth()>>1),rectItems[COMP_ID_BUY_COIN_TABLE].y -(sprItems[SPR_ID_KEYS].getHeight()>>3),sprItems[SPR_ID_KEYS].getWidth(),sprItems[SPR_ID_KEYS].getHeight());		
		// If the raised key would go above the screen, both the key and the plus image are pinned
		// to y = 0.
		if (rectItems[COMP_ID_KEY0].y<0 ) {
			rectItems[COMP_ID_BUY_COIN].y=0;
			rectItems[COMP_ID_KEY0].y=0;
		}
		// Half the height left in the table top after one big text line and one row of coin
		// digits: a 60 px table with 16 px text and 14 px digits gives (60 - 16 - 14) >> 1 = 15.
		int yCoinTextOff;
		if (Resources.sysFont) {
			yCoinTextOff = (rectItems[COMP_ID_TABLE_TOP].height - Font.getDefaultFont().getHeight() - fontCoin.getHeight())>>1;
		} else {
			yCoinTextOff = (rectItems[COMP_ID_TABLE_TOP].height - fontBigText.getHeight() - fontCoin.getHeight())>>1;
		}
		// Shop coin image sits 5 px left of the buy-coin table.
		rectItems[COMP_ID_SHOP_COIN]= new Rectangle(rectItems[COMP_ID_BUY_COIN_TABLE].x - Resources.resImgs[Resources.IMG_SHOP_COIN].getWidth() - 5,rectItems[COMP_ID_TABLE_TOP].getBottom() - Resources.resImgs[Resources.IMG_SHOP_COIN].getHeight() - (yCoinTextOff>>1),Resources.resImgs[Resources.IMG_SHOP_COIN].getWidth(),Resources.resImgs[Resources.IMG_SHOP_COIN].getHeight());
		// The x here works as a right anchor: the paint methods subtract the coin string's width
		// from it, so the count ends just left of the coin image; the width is reserved for six
		// digits.
		rectItems[COMP_ID_COIN_NUM] = new Rectangle(rectItems[COMP_ID_SHOP_COIN].x - 5,rectItems[COMP_ID_TABLE_TOP].getBottom()- fontCoin.getHeight() - yCoinTextOff - (yCoinTextOff >>1),fontCoin.stringWidth(Integer.toString(999999)),fontCoin.getHeight());
		shopName = Resources.resTexts[0].getHashedString(Resources.TEXT_SHOP_NAME);
		if (Resources.sysFont) {
			// Shop name is indented by a sixteenth of the table-top width.
			rectItems[COMP_ID_SHOP_NAME] = new Rectangle(rectItems[COMP_ID_TABLE_TOP].x + (rectItems[COMP_ID_TABLE_TOP].width >> 4),rectItems[COMP_ID_TABLE_TOP].y+ (yCoinTextOff>>1), Font.getDefaultFont().stringWidth(shopName), Font.getDefaultFont().getHeight());
		} else {
			rectItems[COMP_ID_SHOP_NAME] = new Rectangle(rectItems[COMP_ID_TABLE_TOP].x + (rectItems[COMP_ID_TABLE_TOP].width >> 4),rectItems[COMP_ID_TABLE_TOP].y+ yCoinTextOff, fontBigText.stringWidth(shopName), fontBigText.getHeight());			
		}
		rectItems[COMP_ID_MENU_LIST]  = new Rectangle(ScreenMenu.rectList);
		if (Resources.sysFont) {
			if (MainCanvas.HEIGHT <= 220){
				// Width is measured on the parachute name only as a start; prepareItems sets x
				// again for each item. On taller screens the name is centred in the first list
				// row, whose height is rectList.height / listCountH.
				rectItems[COMP_ID_TEXT_NAME] = new Rectangle(ScreenMenu.rectList.x + 5 ,rectItems[COMP_ID_MENU_LIST].y ,Font.getDefaultFont().stringWidth(dataItems[PARACHUTE].name), Font.getDefaultFont().getHeight());
			} else {
				rectItems[COMP_ID_TEXT_NAME] = new Rectangle(ScreenMenu.rectList.x + 5 ,rectItems[COMP_ID_MENU_LIST].y+((ScreenMenu.rectList.height/ScreenMenu.listCountH - Font.getDefaultFont().getHeight() )>>1),Font.getDefaultFont().stringWidth(dataItems[PARACHUTE].name), Font.getDefaultFont().getHeight());
			}
		} else if (MainCanvas.HEIGHT <= 176){
			rectItems[COMP_ID_TEXT_NAME] = new Rectangle(ScreenMenu.rectList.x + 5 ,rectItems[COMP_ID_MENU_LIST].y  ,fontBigText.stringWidth(dataItems[PARACHUTE].name), fontBigText.getHeight());			
		} else {
			rectItems[COMP_ID_TEXT_NAME] = new Rectangle(ScreenMenu.rectList.x + 5 ,rectItems[COMP_ID_MENU_LIST].y+((ScreenMenu.rectList.height/ScreenMenu.listCountH - fontBigText.getHeight() )>>1),fontBigText.stringWidth(dataItems[PARACHUTE].name), fontBigText.getHeight());
		}
		// Shift binds looser than minus, so x is (WIDTH - iconWidth) >> 1 and the icon is centred;
		// a 240 px screen with a 64 px icon gives 88.
		rectItems[COMP_ID_ICONS] = new Rectangle(MainCanvas.WIDTH - sprItems[SPR_ID_ICONS].getWidth()>>1  ,rectItems[COMP_ID_TEXT_NAME].getBottom(),sprItems[SPR_ID_ICONS].getWidth(), sprItems[SPR_ID_ICONS].getHeight());
		if (Resources.sysFont) {
			if (MainCanvas.HEIGHT <= 220){
				// Arrows are centred in the gaps between the list's edges and the item icon, at
				// icon height on short screens and vertically centred on the icon plus 5 px
				// otherwise.
				rectItems[COMP_ID_LEFT] = new Rectangle(rectItems[COMP_ID_MENU_LIST].x + ((rectItems[COMP_ID_ICONS].x - rectItems[COMP_ID_MENU_LIST].x - sprItems[SPR_ID_LEFT].getWidth() )>>1),rectItems[COMP_ID_ICONS].y ,upDownW,upDownH);
				rectItems[COMP_ID_RIGHT] = new Rectangle(rectItems[COMP_ID_ICONS].getRight() + ((rectItems[COMP_ID_MENU_LIST].getRight()-rectItems[COMP_ID_ICONS].getRight()-sprItems[SPR_ID_RIGHT].getWidth())>>1),rectItems[COMP_ID_ICONS].y,upDownW,upDownH);
			} else {
				rectItems[COMP_ID_LEFT] = new Rectangle(rectItems[COMP_ID_MENU_LIST].x + ((rectItems[COMP_ID_ICONS].x - rectItems[COMP_ID_MENU_LIST].x - sprItems[SPR_ID_LEFT].getWidth() )>>1),rectItems[COMP_ID_ICONS].y + ((rectItems[COMP_ID_ICONS].height - sprItems[SPR_ID_LEFT].getHeight())>>1)+5,upDownW,upDownH);
				rectItems[COMP_ID_RIGHT] = new Rectangle(rectItems[COMP_ID_ICONS].getRight() + ((rectItems[COMP_ID_MENU_LIST].getRight()-rectItems[COMP_ID_ICONS].getRight()-sprItems[SPR_ID_RIGHT].getWidth())>>1),rectItems[COMP_ID_ICONS].y + ((rectItems[COMP_ID_ICONS].height - sprItems[SPR_ID_RIGHT].getHeight())>>1)+5,upDownW,upDownH);
			}
		} else if (MainCanvas.HEIGHT <= 176){
			rectItems[COMP_ID_LEFT] = new Rectangle(rectItems[COMP_ID_MENU_LIST].x + ((rectItems[COMP_ID_ICONS].x - rectItems[COMP_ID_MENU_LIST].x - sprItems[SPR_ID_LEFT].getWidth() )>>1),rectItems[COMP_ID_ICONS].y  ,upDownW,upDownH);
			rectItems[COMP_ID_RIGHT] = new Rectangle(rectItems[COMP_ID_ICONS].getRight() + ((rectItems[COMP_ID_MENU_LIST].getRight()-rectItems[COMP_ID_ICONS].getRight()-sprItems[SPR_ID_RIGHT].getWidth())>>1),rectItems[COMP_ID_ICONS].y  ,upDownW,upDownH);			
		} else {
			rectItems[COMP_ID_LEFT] = new Rectangle(rectItems[COMP_ID_MENU_LIST].x + ((rectItems[COMP_ID_ICONS].x - rectItems[COMP_ID_MENU_LIST].x - sprItems[SPR_ID_LEFT].getWidth() )>>1),rectItems[COMP_ID_ICONS].y + ((rectItems[COMP_ID_ICONS].height - sprItems[SPR_ID_LEFT].getHeight())>>1) + 5,upDownW,upDownH);
			rectItems[COMP_ID_RIGHT] = new Rectangle(rectItems[COMP_ID_ICONS].getRight() + ((rectItems[COMP_ID_MENU_LIST].getRight()-rectItems[COMP_ID_ICONS].getRight()-sprItems[SPR_ID_RIGHT].getWidth())>>1),rectItems[COMP_ID_ICONS].y + ((rectItems[COMP_ID_ICONS].height - sprItems[SPR_ID_RIGHT].getHeight())>>1)+5,upDownW,upDownH);
		}
		if (Resources.sysFont) {
			if (MainCanvas.HEIGHT <= 220) {
				// Inset by a quarter of a list column on each side (x + col/4, width - col/2); the
				// height runs from the icon bottom to the list bottom.
				rectItems[COMP_ID_BONUS_TEXT]=new Rectangle(rectItems[COMP_ID_MENU_LIST].x + (ScreenMenu.rectList.width/ScreenMenu.listCountW>>2),rectItems[COMP_ID_ICONS].getBottom(),rectItems[COMP_ID_MENU_LIST].width - (ScreenMenu.rectList.width/ScreenMenu.listCountW>>1),rectItems[COMP_ID_MENU_LIST].getBottom() - rectItems[COMP_ID_ICONS].getBottom());
			} else {
				rectItems[COMP_ID_BONUS_TEXT]=new Rectangle(rectItems[COMP_ID_MENU_LIST].x + (ScreenMenu.rectList.width/ScreenMenu.listCountW>>2),rectItems[COMP_ID_ICONS].getBottom()+5,rectItems[COMP_ID_MENU_LIST].width - (ScreenMenu.rectList.width/ScreenMenu.listCountW>>1),rectItems[COMP_ID_MENU_LIST].getBottom() - rectItems[COMP_ID_ICONS].getBottom());
			}
		} else if (MainCanvas.HEIGHT <= 176){
			rectItems[COMP_ID_BONUS_TEXT]=new Rectangle(rectItems[COMP_ID_MENU_LIST].x + (ScreenMenu.rectList.width/ScreenMenu.listCountW>>2),rectItems[COMP_ID_ICONS].getBottom()+1,rectItems[COMP_ID_MENU_LIST].width - (ScreenMenu.rectList.width/ScreenMenu.listCountW>>1),rectItems[COMP_ID_MENU_LIST].getBottom() - rectItems[COMP_ID_ICONS].getBottom());
		} else {
			rectItems[COMP_ID_BONUS_TEXT]=new Rectangle(rectItems[COMP_ID_MENU_LIST].x + (ScreenMenu.rectList.width/ScreenMenu.listCountW>>2),rectItems[COMP_ID_ICONS].getBottom()+5,rectItems[COMP_ID_MENU_LIST].width - (ScreenMenu.rectList.width/ScreenMenu.listCountW>>1),rectItems[COMP_ID_MENU_LIST].getBottom() - rectItems[COMP_ID_ICONS].getBottom());
		}
		
		// Starts as a copy of the description box; prepareItems moves its y to just below the
		// current description text.
		rectItems[COMP_ID_BONUS_NEXT_TEXT] = new Rectangle(rectItems[COMP_ID_BONUS_TEXT]);
				
		// True for heights above 320, or 261 to 320 with bitmap fonts. Above 320 the rack sits
		// wholly on screen and from 261 to 320 half of it does; otherwise its top is at the screen
		// bottom, so it starts off screen, and later rectangles use smaller offsets.
		if (MainCanvas.HEIGHT > 260 && (MainCanvas.HEIGHT > 320 || !Resources.sysFont)) {
			if (MainCanvas.HEIGHT <= 320){
				rectItems[COMP_ID_RACK] = new Rectangle(MainCanvas.WIDTH - sprItems[SPR_ID_RACK].getWidth() >>1,MainCanvas.HEIGHT - (sprItems[SPR_ID_RACK].getHeight()>>1),sprItems[SPR_ID_RACK].getWidth(),sprItems[SPR_ID_RACK].getHeight());
			} else {
				rectItems[COMP_ID_RACK] = new Rectangle(MainCanvas.WIDTH - sprItems[SPR_ID_RACK].getWidth() >>1,MainCanvas.HEIGHT - sprItems[SPR_ID_RACK].getHeight(),sprItems[SPR_ID_RACK].getWidth(),sprItems[SPR_ID_RACK].getHeight());
			}
		} else {
			rectItems[COMP_ID_RACK] = new Rectangle(MainCanvas.WIDTH - sprItems[SPR_ID_RACK].getWidth() >>1,MainCanvas.HEIGHT,sprItems[SPR_ID_RACK].getWidth(),sprItems[SPR_ID_RACK].getHeight());
		}
		// The button is 3 tiles tall; its width stays 0 until the stars are placed, because the
		// tile count depends on the star size.
		int butW=0;
		int butH=0;		
		int butWCount=0;
		int butHCount=3;
		butH = butHCount*sprItems[SPR_ID_BUTTON_BROWN].getHeight();
		brownButnH = butHCount;
		// y is the rack's centre minus the button height, so the button's bottom sits on the
		// rack's centre line.
		rectItems[COMP_ID_BUTTON] = new Rectangle(MainCanvas.WIDTH - butW >>1,rectItems[COMP_ID_RACK].getCenterY()-butH,butW,butH);
		// Gap between stars is a quarter of a star's width.
		starGap = (sprItems[SPR_ID_STARS_BROWN].getWidth()>>2);
		if (MainCanvas.HEIGHT > 260 && (MainCanvas.HEIGHT > 320 || !Resources.sysFont)){
			// The three stars are centred on the screen: the first starts one and a half stars
			// plus a gap left of centre, and paint methods step each next star by width + starGap.
			rectItems[COMP_ID_STARS] = new Rectangle((MainCanvas.WIDTH>>1) - (sprItems[SPR_ID_STARS_BROWN].getWidth() >>1 ) - sprItems[SPR_ID_STARS_BROWN].getWidth() - starGap,rectItems[COMP_ID_BUTTON].y + (sprItems[SPR_ID_BUTTON_BROWN].getHeight()>>1),sprItems[SPR_ID_STARS_BROWN].getWidth(),sprItems[SPR_ID_STARS_BROWN].getHeight());
		} else {
			rectItems[COMP_ID_STARS] = new Rectangle((MainCanvas.WIDTH>>1) - (sprItems[SPR_ID_STARS_BROWN].getWidth() >>1 ) - sprItems[SPR_ID_STARS_BROWN].getWidth() - starGap,rectItems[COMP_ID_BUTTON].y+5,sprItems[SPR_ID_STARS_BROWN].getWidth(),sprItems[SPR_ID_STARS_BROWN].getHeight());
		}		
		// Tiles = (3 stars + 4 gaps) / tile width + 2; with 20 px stars (gap 5) and 16 px tiles
		// that is (60 + 20) / 16 + 2 = 7 tiles, or 112 px. Screens 176 px wide or less get one
		// tile more.
		butWCount=(rectItems[COMP_ID_STARS].width*3 + (starGap << 2) )/sprItems[SPR_ID_BUTTON_BROWN].getWidth()+2;
		if (MainCanvas.WIDTH<=176) butWCount++;
		brownButnW=butWCount;
		butW = butWCount * sprItems[SPR_ID_BUTTON_BROWN].getWidth();	
		rectItems[COMP_ID_BUTTON].width = butW;
		rectItems[COMP_ID_BUTTON].x = MainCanvas.WIDTH - butW >>1;		
		
		// KEY5 overlaps the button's right edge by three quarters of the key width; repaintStart
		// moves it and later puts it back at this same spot.
		rectItems[COMP_ID_KEY5] = new Rectangle(rectItems[COMP_ID_BUTTON].getRight()-(sprItems[SPR_ID_KEYS].getWidth()*3>>2),rectItems[COMP_ID_BUTTON].y-(sprItems[SPR_ID_KEYS].getHeight()>>3),sprItems[SPR_ID_KEYS].getWidth(),sprItems[SPR_ID_KEYS].getHeight());				
		if (MainCanvas.HEIGHT > 260 && (MainCanvas.HEIGHT > 320 || !Resources.sysFont)){
			// This x is temporary: the coin image is later set to the price number's first x.
			rectItems[COMP_ID_PRICE_IMG] = new Rectangle((MainCanvas.WIDTH>>1)+fontCoin.stringWidth(Integer.toString(88)),rectItems[COMP_ID_BUTTON].getBottom()-sprItems[SPR_ID_BUTTON_BROWN].getHeight() - (Resources.resImgs[Resources.IMG_SHOP_COIN].getHeight()>>1),Resources.resImgs[Resources.IMG_SHOP_COIN].getWidth(),Resources.resImgs[Resources.IMG_SHOP_COIN].getHeight());
		} else {
			rectItems[COMP_ID_PRICE_IMG] = new Rectangle((MainCanvas.WIDTH>>1)+fontCoin.stringWidth(Integer.toString(88)),rectItems[COMP_ID_STARS].getBottom()+5,Resources.resImgs[Resources.IMG_SHOP_COIN].getWidth(),Resources.resImgs[Resources.IMG_SHOP_COIN].getHeight());
		}
		if (MainCanvas.HEIGHT > 260 && (MainCanvas.HEIGHT > 320 || !Resources.sysFont)){
			// The price's first x is centre plus the width of "8"; prepareItems later moves it
			// left by the price's own width.
			rectItems[COMP_ID_PRICE_NUM] = new Rectangle((MainCanvas.WIDTH>>1)+fontCoin.stringWidth(Integer.toString(8)),rectItems[COMP_ID_PRICE_IMG].y + ((  rectItems[COMP_ID_PRICE_IMG].height-fontCoin.getHeight()   )>>1),fontCoin.stringWidth(Integer.toString(999999)),fontCoin.getHeight());
		} else {
			rectItems[COMP_ID_PRICE_NUM] = new Rectangle((MainCanvas.WIDTH>>1)+fontCoin.stringWidth(Integer.toString(8)),rectItems[COMP_ID_STARS].getBottom()+5,fontCoin.stringWidth(Integer.toString(999999)),fontCoin.getHeight());
		}
		
		// Only x and y of this zero-size rectangle carry data: x centres the default-font width of
		// the "1" label with its suffix.
		rectItems[COMP_ID_BUYSAVE_MONEY] = new Rectangle((MainCanvas.WIDTH-(Font.getDefaultFont().stringWidth(MONEY_VALUE_CONTINUE + " " +MONEY_VALUE_INC)))>>1,rectItems[COMP_ID_PRICE_NUM].y,0,0);
		// prepareItems runs after this line and moves only the number left by its width, so the
		// coin image starts exactly where the price text ends.
		rectItems[COMP_ID_PRICE_IMG].x = rectItems[COMP_ID_PRICE_NUM].x;
		
		if (MainCanvas.HEIGHT > 260 && (MainCanvas.HEIGHT > 320 || !Resources.sysFont)){
			// Consumable buy image is centred; in the tall layout the rectangle is twice the image
			// width, which moves the vertical centring of its label.
			rectItems[COMP_ID_CONSUM_BUY] = new Rectangle(MainCanvas.WIDTH - Resources.resImgs[Resources.IMG_CONSUM_BUY].getWidth() >>1,rectItems[COMP_ID_BUTTON].y + (sprItems[SPR_ID_BUTTON_BROWN].getHeight()>>1),Resources.resImgs[Resources.IMG_CONSUM_BUY].getWidth()*2,Resources.resImgs[Resources.IMG_CONSUM_BUY].getHeight());
		} else {
			rectItems[COMP_ID_CONSUM_BUY] = new Rectangle(MainCanvas.WIDTH - Resources.resImgs[Resources.IMG_CONSUM_BUY].getWidth() >>1,rectItems[COMP_ID_BUTTON].y +5,Resources.resImgs[Resources.IMG_CONSUM_BUY].getWidth(),Resources.resImgs[Resources.IMG_CONSUM_BUY].getHeight());
		}
		// Subtraction binds before the shift, so x = (WIDTH - 5 - 2 * width("3X")) >> 1.
		rectItems[COMP_ID_CONSUM_BUY_TXT] = new Rectangle(MainCanvas.WIDTH - 5 - fontCoin.stringWidth(buyConsum)*2>>1,rectItems[COMP_ID_CONSUM_BUY].y + ((  rectItems[COMP_ID_CONSUM_BUY].height-fontCoin.getHeight()   )>>1),fontCoin.stringWidth(Integer.toString(999999)),fontCoin.getHeight());
		// Use badge overlaps the icon's bottom-right corner; prepareItems centres the stock number
		// on it for each item.
		rectItems[COMP_ID_CONSUM_USE] = new Rectangle(rectItems[COMP_ID_ICONS].getRight() - ( Resources.resImgs[Resources.IMG_CONSUM_USE].getWidth()>>1),rectItems[COMP_ID_ICONS].getBottom()- Resources.resImgs[Resources.IMG_CONSUM_USE].getHeight(),Resources.resImgs[Resources.IMG_CONSUM_USE].getWidth(),Resources.resImgs[Resources.IMG_CONSUM_USE].getHeight());
		rectItems[COMP_ID_CONSUM_USE_TXT] = new Rectangle(rectItems[COMP_ID_CONSUM_USE].getCenterX(),rectItems[COMP_ID_CONSUM_USE].getCenterY()-( fontCoin.getHeight()>>1),fontCoin.stringWidth(Integer.toString(999999)),fontCoin.getHeight());
				
		// The beaver is centred and its bottom reaches 3 px past the button's top edge.
		rectItems[COMP_ID_BOBOR_MAIN] = new Rectangle(MainCanvas.WIDTH - sprItems[SPR_ID_BOBOR_MAIN].getWidth() >>1,rectItems[COMP_ID_BUTTON].y- sprItems[SPR_ID_BOBOR_MAIN].getHeight()+3,sprItems[SPR_ID_BOBOR_MAIN].getWidth(),sprItems[SPR_ID_BOBOR_MAIN].getHeight());
		int itemBuyH = sprItems[SPR_ID_ITEM_BUY].getHeight();
		int itemBuytW = sprItems[SPR_ID_ITEM_BUY].getWidth();
		// Item-buy sprite is centred on the button horizontally and on the price row vertically.
		int x = rectItems[COMP_ID_BUTTON].x + ((rectItems[COMP_ID_BUTTON].width - itemBuytW ) >> 1);
		int y = rectItems[COMP_ID_PRICE_NUM].y + ((rectItems[COMP_ID_PRICE_NUM].height - itemBuyH) >> 1);
		rectItems[COMP_ID_ITEM_BUY] = new Rectangle(x, y, itemBuytW, itemBuyH);
		
		// Each coin-pack table is as many small list tiles as fit the list width, two tiles tall,
		// centred in the list.
		int tblWidthCount = rectItems[COMP_ID_MENU_LIST].width/sprItems[SPR_ID_MENU_LIST_SMALL].getWidth();		
		int tblHeighCount = 2;						
		int tblWidth = tblWidthCount * sprItems[SPR_ID_MENU_LIST_SMALL].getWidth();		
		int tblHeigh = tblHeighCount * sprItems[SPR_ID_MENU_LIST_SMALL].getHeight();
		// Vertical spacing between pack tables: with a 300 px background, a 60 px table top and 40
		// px tables this is (300 - 60 - 120) / 4 = 30.
		yTblShift=(rectItems[COMP_ID_BG].height - rectItems[COMP_ID_TABLE_TOP].height - tblHeigh*3)/4;
		int xTblShift=rectItems[COMP_ID_MENU_LIST].width - tblWidth >> 1;
		rectItems[COMP_ID_COIN_1] = new Rectangle(rectItems[COMP_ID_MENU_LIST].x + xTblShift,rectItems[COMP_ID_TABLE_TOP].y+5,tblWidth,tblHeigh);
		rectItems[COMP_ID_COIN_2] = new Rectangle(rectItems[COMP_ID_MENU_LIST].x + xTblShift,rectItems[COMP_ID_COIN_1].getBottom()+yTblShift,tblWidth,tblHeigh);
		rectItems[COMP_ID_COIN_3] = new Rectangle(rectItems[COMP_ID_MENU_LIST].x + xTblShift,rectItems[COMP_ID_COIN_2].getBottom()+yTblShift,tblWidth,tblHeigh);
		rectItems[COMP_ID_COIN_4] = new Rectangle(rectItems[COMP_ID_MENU_LIST].x + xTblShift,rectItems[COMP_ID_COIN_3].getBottom()+yTblShift,tblWidth,tblHeigh);
		MainCanvas.trace("data 2");
		if (Resources.sysFont) {
			// The pack amount is centred on this x, the screen centre, or 15 px left of it with
			// bitmap fonts.
			rectItems[COMP_ID_COIN_TXT]= new Rectangle(MainCanvas.WIDTH>>1,rectItems[COMP_ID_COIN_1].y + ((rectItems[COMP_ID_COIN_1].height - Font.getDefaultFont().getHeight())>>1),fontCoin.stringWidth(Integer.toString(COIN_VALUES_MAX)),Font.getDefaultFont().getHeight());			
		} else {
			rectItems[COMP_ID_COIN_TXT]= new Rectangle((MainCanvas.WIDTH>>1) - 15,rectItems[COMP_ID_COIN_1].y + ((rectItems[COMP_ID_COIN_1].height - fontBigText.getHeight())>>1),fontCoin.stringWidth(Integer.toString(COIN_VALUES_MAX)),fontBigText.getHeight());			
		}
		// Half the room left between the table's left edge and the amount text after subtracting
		// the text height and the icon width; the icon is then placed a quarter of that room in.
		int coinIconShift = ((rectItems[COMP_ID_COIN_TXT].x - rectItems[COMP_ID_COIN_TXT].height) - rectItems[COMP_ID_COIN_1].x - sprItems[SPR_ID_COIN_ICON].getWidth()) >>1;	
		rectItems[COMP_ID_COIN_ICON]= new Rectangle(rectItems[COMP_ID_COIN_1].x+coinIconShift/2,rectItems[COMP_ID_COIN_1].y+ ((rectItems[COMP_ID_COIN_1].height - sprItems[SPR_ID_COIN_ICON].getHeight()) >> 1),sprItems[SPR_ID_COIN_ICON].getWidth(),sprItems[SPR_ID_COIN_ICON].getHeight());
		
		if (Resources.sysFont) {
			// Half of this label box hangs past the table's right edge; paintCoinTable uses only
			// its y and right-aligns prices on its own.
			int strWidth = Font.getDefaultFont().stringWidth(MONEY_VALUES_MAX);
			rectItems[COMP_ID_MONEY_TXT]= new Rectangle(rectItems[COMP_ID_COIN_1].getRight()-(strWidth>>1),rectItems[COMP_ID_COIN_1].y + ((Font.getDefaultFont().getHeight()>>1)),strWidth,Font.getDefaultFont().getHeight());
		} else {
			int strWidth = fontText.stringWidth(MONEY_VALUES_MAX);
			rectItems[COMP_ID_MONEY_TXT]= new Rectangle(rectItems[COMP_ID_COIN_1].getRight()-(strWidth>>1)-15,rectItems[COMP_ID_COIN_1].y + ((fontText.getHeight()>>1)),strWidth,fontText.getHeight());			
		}
		
		// Selector image rectangle; calculateSelectorPosition sets its position.
		rectSelector = new Rectangle(0,0,Resources.resImgs[Resources.IMG_MI_SELECTOR].getWidth(),Resources.resImgs[Resources.IMG_MI_SELECTOR].getHeight());				
   		clip = new Rectangle();
   		
   		// Cached coin text; it must be rebuilt whenever Game.collectCoin changes, as prepareItems
   		// and buyCoinItem do.
   		collectCoinString = Integer.toString(Game.collectCoin);
   		// Item counter text; the escaped backslash is one character, so step 2 gives "(3\11)".
   		name="(" + (step+1) + "\\" + dataItems.length + ")";
   		if (Resources.sysFont) {
   			rectItems[COMP_ID_NUMBER_FROM_ALL] = new Rectangle(ScreenMenu.rectList.x + 5,ScreenMenu.rectList.y,Font.getDefaultFont().stringWidth(name), Font.getDefaultFont().getHeight());
   		} else {
   			// With bitmap fonts the counter goes just above the item name, unless that would rise
   			// above the list's top.
   			int yShift = rectItems[COMP_ID_TEXT_NAME].y - fontText.getHeight()+3;
   			if (yShift < ScreenMenu.rectList.y) {
   				rectItems[COMP_ID_NUMBER_FROM_ALL] = new Rectangle(ScreenMenu.rectList.x + 5,ScreenMenu.rectList.y + 3,fontText.stringWidth(name), fontText.getHeight());   	
   			} else if (MainCanvas.HEIGHT > 320) {
   				rectItems[COMP_ID_NUMBER_FROM_ALL] = new Rectangle(ScreenMenu.rectList.x + 15,ScreenMenu.rectList.y + 10,fontText.stringWidth(name), fontText.getHeight());   	
   			}	else {
   				rectItems[COMP_ID_NUMBER_FROM_ALL] = new Rectangle(ScreenMenu.rectList.x + 10,rectItems[COMP_ID_TEXT_NAME].y - fontText.getHeight() + 3,fontText.stringWidth(name), fontText.getHeight());   		   			
   			}
   		}
   		
		// Small item icon just right of centre, vertically centred on the consumable buy row.
		rectIcon = new Rectangle(MainCanvas.WIDTH/2 + 5,rectItems[COMP_ID_CONSUM_BUY].y + ((rectItems[COMP_ID_CONSUM_BUY].height - sprItems[SPR_ID_ITEM_ICON_SMALL].getHeight()) >> 1),sprItems[SPR_ID_ITEM_ICON_SMALL].getWidth(),sprItems[SPR_ID_ITEM_ICON_SMALL].getHeight());
		
		// prepareItems sets this rectangle's size from the level label.
		rectLevel = new Rectangle(0,0,0,0);
		
		// As many wood tile rows as fit the screen height; paintCoinTable fills this rectangle.
		int hCount = (MainCanvas.HEIGHT/Resources.resSprs[Resources.SPR_MENU_WOOD].getHeight());
		rectShopWood = new Rectangle(ScreenMenu.rectWood.x,0,ScreenMenu.bgCountW*Resources.resSprs[Resources.SPR_MENU_WOOD].getWidth(),Resources.resSprs[Resources.SPR_MENU_WOOD].getHeight()*hCount);				
		// prepareItems needs the rectangles and text boxes built above; clearing finalized then
		// lets paintBack draw.
		prepareItems();
		calculateSelectorPosition();
		finalized=false;
    	MainCanvas.trace("Shop() - end");
    }  
    /**
     * paintBack draws nothing while this is true, both before InitShop has run and after finalize.
     */
    private boolean finalized=true;
    /**
     * Releases rectangles, sprites and fonts. Only paintBack checks finalized, so the other paint
     * methods need InitShop to run again first.
     */
    public void finalize()
    {
    	for (int i=0;i< rectItems.length;i++){
    		rectItems[i]=null;
    	}
    	for(int i=0;i<sprItems.length;i++){
    		if (sprItems[i]!=null){
    			sprItems[i].finalize();
    			sprItems[i]=null;
    		}
    	}
    	
     	fontCoin=null;
     	fontText=null;     	
     	fontBigText=null;
     	finalized=true;
    }
   
    
    	/**
    	 * Sample widest money label, used only to size COMP_ID_MONEY_TXT.
    	 */
    	private final String MONEY_VALUES_MAX="88.88 EUR";
    	
    	/**
    	 * Indexes into rectItems, 0 to 39; COIN_1 to COIN_4 must stay consecutive because code
    	 * reaches them as COMP_ID_COIN_1 + i.
    	 */
    	public final int COMP_ID_BG = 0;
    	public final int COMP_ID_LEFT = 1;
    	public final int COMP_ID_RIGHT = 2;
    public final int COMP_ID_ICON_TABLE_LEFT = 3;
    public final int COMP_ID_ICON_TABLE_RIGHT = 4;
    	public final int COMP_ID_COIN_NUM = 5;
    	public final int COMP_ID_ICONS = 6;
    	public final int COMP_ID_STARS = 7;
    	public final int COMP_ID_PRICE_NUM = 8;
    	public final int COMP_ID_PRICE_IMG = 9;		    
    	public final int COMP_ID_MENU_LIST = 10;
    	public final int COMP_ID_TABLE_TOP = 11;
    public final int COMP_ID_SHOP_COIN = 12;
    	public final int COMP_ID_TEXT_NAME = 13;   
    	public final int COMP_ID_BUY_COIN = 14;
    	public final int COMP_ID_BUY_COIN_TABLE = 15;
    	public final int COMP_ID_KEY0 = 16;
    	public final int COMP_ID_KEY5 = 17;
    	public final int COMP_ID_RACK = 18;
    	public final int COMP_ID_BUTTON = 19;
    	public final int COMP_ID_BONUS_TEXT = 20;
    	public final int COMP_ID_CONSUM_BUY = 21;
    	public final int COMP_ID_CONSUM_BUY_TXT = 22;
    	public final int COMP_ID_CONSUM_USE = 23;
    	public final int COMP_ID_CONSUM_USE_TXT = 24;
    	public final int COMP_ID_BOBOR_MAIN = 25;
    	public final int COMP_ID_COIN_1 = 26;
    	public final int COMP_ID_COIN_2 = 27;
    	public final int COMP_ID_COIN_3 = 28;
    	public final int COMP_ID_COIN_4 = 29;
    	public final int COMP_ID_COIN_ICON = 30;
    	public final int COMP_ID_COIN_TXT = 31;
    public final int COMP_ID_MONEY_ICON = 32;
    	public final int COMP_ID_MONEY_TXT = 33;
    public final int COMP_ID_NUMBER_FROM_ALL = 34;
    public final int COMP_ID_BONUS_NEXT_TEXT = 35;
	public final int COMP_ID_SHOP_NAME = 36;
	public final int COMP_ID_TITLE = 37;
	public final int COMP_ID_BUYSAVE_MONEY = 38;
	public final int COMP_ID_ITEM_BUY =39;
    
    public Rectangle rectIcon;
    /**
     * One slot per COMP_ID; InitShop fills them and finalize clears them.
     */
    public Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS];
    Rectangle rectShopWood;
    
    /**
     * Indexes into sprItems; ids 6 and 11 are unused, and slots InitShop does not fill stay null,
     * which finalize skips.
     */
    public final int SPR_ID_BG = 0;
    public final int SPR_ID_LEFT = 1;
    public final int SPR_ID_RIGHT = 2;
    public final int SPR_ID_ICON_TABLE = 3;
    public final int SPR_ID_ICON_SYMBOLS = 4;
    public final int SPR_ID_ICONS = 5;
    public final int SPR_ID_MENU_LIST = 7;    
    public final int SPR_ID_BUY_COIN_TABLE = 8;
    public final int SPR_ID_KEYS = 9;
    public final int SPR_ID_RACK = 10;
    
    public final int SPR_ID_BUTTON_BROWN = 12;
    public final int SPR_ID_BOBOR_MAIN = 13;
    public final int SPR_ID_STARS_BROWN = 14;		    
    public final int SPR_ID_COIN_ICON = 15;			    		
    public final int SPR_ID_MONEY_ICON = 16;	
    public final int SPR_ID_COIN_VALUE = 17;
    public final int SPR_ID_MONEY = 18;    
    public final int SPR_ID_MENU_LIST_SMALL = 19;
    public final int SPR_ID_ITEM_ICON_SMALL = 20;    
    public final int SPR_ID_ITEM_BUY = 21;
    public final int TOTAL_SPR_IDS = 22;
    public SpriteExt[] sprItems = new SpriteExt[TOTAL_SPR_IDS ];
    /**
     * Blink counter: starClip adds one, elements flash when it equals BLIK_PERIOD (10), and
     * repaintStart resets it at 20.
     */
    int blik = 0;
    public final int BLIK_PERIOD = 10;
    public int coinSelector = 0;
    /**
     * Label drawn beside the consumable buy image, matching buyCons.
     */
    String buyConsum = "3X";
	public GFont fontCoin, fontText, fontBigText;
	int selectorPart;
	int selectUp;
	int selectDown;
	int selectMiddle;
	private int yTblShift;

	String shopName;
	String level;
    String price;
    String name;
    public static String collectCoinString;
    public Rectangle rectPlay;
    public Rectangle rectMenu;
    int starGap;
    public String titleText;
	private String[] levelNames;
	private Rectangle rectSelector;
	private PreparedText preparedBonusText=null;
	private PreparedText preparedBonusTextNext=null;
	private PreparedText preparedUlockText=null;
	private Rectangle rectLevel;
    /**
     * One shop item: bonus is its id and icon frame; level is the star count (0 to 3) for
     * upgradable items or the stock for consumables; price is the coin cost of the next purchase;
     * infoData is true only for the three consumables.
     */
    public class ItemData {
    	public int bonus;
    	public int level;
    	public String name;
    	public int price;
    	public boolean infoData;

    	ItemData(int bonus,int level,String name,int price,boolean infoData) {
    		this.bonus=bonus;
    		this.level=level;
    		this.name=name;
    		this.price=price;
    		this.infoData=infoData;
    	}
    }    
    /**
     * Beaver animation state, stepped by animationBobor and drawn by paintBobor.
     */
    public boolean startAnimBobor=false;
    public int boborFrame= 0;
    public int boborFrameSleep = 0;
    public int boborFrameCounter = 0;
    public int boborSequence=0;
    public int boborSequenceCounter=0;
    public boolean reverse=false;
    /**
     * Static switch for the beaver animation; paintBobor clears it once the frame passes 8.
     */
    public static boolean animBobor=false;
    /**
     * Pixels KEY5 moves in repaintStart.
     */
    public int MOVE_5 = 1;
    /**
     * Reused buffer for building description text in prepareItems.
     */
    StringBuffer sbText = new StringBuffer();
	
	/**
	 * Saves-only screen: background, corner tables, item icon, title, description, rack and
	 * button. The consumable buy image, "3X", icon frame 8 (SAVE) and the item-buy sprite appear
	 * only while blik equals BLIK_PERIOD, so they flash once per cycle.
	 */
	public void paintBuySaves(Graphics g )
	{
		Resources.loadImage(Resources.IMG_TITLE);
		ScreenMenu.paint_backGround(g,false,true);
		// The text is prepared on the first paint only. If money has been spent, preparedBonusText
		// keeps whatever prepareItems last gave it.
		if (prepareOnly) {
			if (!MainCanvas.bSpendSomeMoney){
				// Text 41 is 9 + SAVE * 4, the textID prepareItems computes for the save item.
				preparedBonusText.prepareText(Resources.resTexts[0].getHashedString(41) + " " +
						Resources.resTexts[0].getHashedString(Resources.TEXT_ULOCK),rectItems[COMP_ID_BONUS_TEXT].width);
			}
			prepareOnly = false;
		}
			
			sprItems[SPR_ID_ICON_TABLE].paint(g,0,rectItems[COMP_ID_ICON_TABLE_LEFT]);
			sprItems[SPR_ID_ICON_SYMBOLS].paint(g,0,rectPlay);				
			sprItems[SPR_ID_ICON_TABLE].paint(g,1,rectItems[COMP_ID_ICON_TABLE_RIGHT]);			
			sprItems[SPR_ID_ICON_SYMBOLS].paint(g,8,rectMenu);
			
			if (sprItems[SPR_ID_ICONS] != null) sprItems[SPR_ID_ICONS].paint(g, dataItems[step].bonus, rectItems[COMP_ID_ICONS].x,rectItems[COMP_ID_ICONS].y);
			
			if (Resources.sysFont) {
				g.setFont(Font.getDefaultFont()); 
				g.setColor(0);
				// A title wider than the table top is split at its first space, so it needs a
				// space. The first word stays in the table top and the rest is centred at the
				// list's top. y is restored so the next frame starts from the same place.
				if (Font.getDefaultFont().stringWidth(titleText) > ScreenMenu.rectTableTop.width){
					int i =  titleText.indexOf(" ");
					String one = titleText.substring(0, i);
					String two = titleText.substring(i+1, titleText.length());					
					rectItems[COMP_ID_TITLE].x = ((MainCanvas.WIDTH -Font.getDefaultFont().stringWidth(one)) >> 1);					
					g.drawString(one, rectItems[COMP_ID_TITLE].x,  rectItems[COMP_ID_TITLE].y, Graphics.TOP | Graphics.LEFT);				
					int titleY = rectItems[COMP_ID_TITLE].y;
					rectItems[COMP_ID_TITLE].y=ScreenMenu.rectList.y;
					rectItems[COMP_ID_TITLE].x = ((MainCanvas.WIDTH -Font.getDefaultFont().stringWidth(two)) >> 1);
					g.drawString(two, rectItems[COMP_ID_TITLE].x,  rectItems[COMP_ID_TITLE].y, Graphics.TOP | Graphics.LEFT);
					rectItems[COMP_ID_TITLE].y=titleY;
				} else {
					g.drawString(titleText, rectItems[COMP_ID_TITLE].x,  rectItems[COMP_ID_TITLE].y, Graphics.TOP | Graphics.LEFT);				
				}	
			} else if (fontBigText!=null && rectItems[COMP_ID_TITLE]!=null){
				if (fontBigText.stringWidth(titleText) > ScreenMenu.rectTableTop.width){
					int i =  titleText.indexOf(" ");
					String one = titleText.substring(0, i);
					String two = titleText.substring(i+1, titleText.length());					
					rectItems[COMP_ID_TITLE].x = ((MainCanvas.WIDTH -fontBigText.stringWidth(one)) >> 1);
					fontBigText.drawString(g, one, rectItems[COMP_ID_TITLE]);
					int titleY = rectItems[COMP_ID_TITLE].y;
					rectItems[COMP_ID_TITLE].y=ScreenMenu.rectList.y;
					rectItems[COMP_ID_TITLE].x = ((MainCanvas.WIDTH -fontBigText.stringWidth(two)) >> 1);
					fontBigText.drawString(g, two, rectItems[COMP_ID_TITLE]);		
					rectItems[COMP_ID_TITLE].y=titleY;
				} else {
					fontBigText.drawString(g, titleText, rectItems[COMP_ID_TITLE]);	
				}				
			}
			preparedBonusText.drawText(g,rectItems[COMP_ID_BONUS_TEXT],1, Graphics.TOP | Graphics.LEFT);
			
			sprItems[SPR_ID_RACK].paint(g,0,rectItems[COMP_ID_RACK]);
			sprItems[SPR_ID_BUTTON_BROWN].Layer(g, rectItems[COMP_ID_BUTTON]);
			

			// Drawn only when blik equals exactly BLIK_PERIOD, one count per cycle.
			if (blik == BLIK_PERIOD) { 
				if (Resources.resImgs[Resources.IMG_CONSUM_BUY] != null) g.drawImage(Resources.resImgs[Resources.IMG_CONSUM_BUY],rectItems[COMP_ID_CONSUM_BUY].x,rectItems[COMP_ID_CONSUM_BUY].y, Graphics.TOP | Graphics.LEFT);
				if (fontCoin != null) fontCoin.drawString(g,buyConsum,rectItems[COMP_ID_CONSUM_BUY_TXT].x,rectItems[COMP_ID_CONSUM_BUY_TXT].y, Graphics.TOP | Graphics.LEFT);
				sprItems[SPR_ID_ITEM_ICON_SMALL].paint(g,8,(rectIcon));
				sprItems [SPR_ID_ITEM_BUY]. paint ( g,0,(rectItems[COMP_ID_ITEM_BUY].x),(rectItems[COMP_ID_ITEM_BUY].y) );
			}
	}
		
	/**
	 * Header of the listings view: shop name, coin count right-aligned on COMP_ID_COIN_NUM and,
	 * outside saves-only mode, the buy-coin table and plus image.
	 */
	public void paintListings(Graphics g)
	{
		if (Resources.sysFont) {
			g.setFont(Font.getDefaultFont()); 
			g.setColor(0xffcc00);
			g.drawString(shopName,rectItems[COMP_ID_SHOP_NAME].x ,rectItems[COMP_ID_SHOP_NAME].y,Graphics.TOP | Graphics.LEFT);
		} else {
			fontBigText.drawString(g, shopName, rectItems[COMP_ID_SHOP_NAME]);
		}
		if (Resources.resImgs[Resources.IMG_SHOP_COIN] != null) g.drawImage(Resources.resImgs[Resources.IMG_SHOP_COIN],rectItems[COMP_ID_SHOP_COIN].x,rectItems[COMP_ID_SHOP_COIN].y, Graphics.TOP | Graphics.LEFT);
		if (fontCoin != null)	fontCoin.drawString(g,collectCoinString,rectItems[COMP_ID_COIN_NUM].x - fontCoin.stringWidth(collectCoinString) ,rectItems[COMP_ID_COIN_NUM].y, Graphics.TOP | Graphics.LEFT);
   		
		if (!onlyBuySaves){
			// Frame 1 only when coins are strictly more than the price; with exactly the price
			// frame 0 shows, though buyItem accepts that amount.
			if (dataItems[step].price < Game.collectCoin){
				sprItems[SPR_ID_BUY_COIN_TABLE].paint(g,1,(rectItems[COMP_ID_BUY_COIN_TABLE]));				
			}	else {
				sprItems[SPR_ID_BUY_COIN_TABLE].paint(g,0,(rectItems[COMP_ID_BUY_COIN_TABLE]));				
			}
			
			if (Resources.resImgs[Resources.IMG_SHOP_COIN_PLUS] != null) g.drawImage(Resources.resImgs[Resources.IMG_SHOP_COIN_PLUS],rectItems[COMP_ID_BUY_COIN].x,rectItems[COMP_ID_BUY_COIN].y, Graphics.TOP | Graphics.LEFT);
		}
	}
	
	/**
	 * Full item screen, in this order: background, name, arrows, corner tables, coin count, item,
	 * beaver, blinking star and key hints. Nothing is drawn while finalized is set.
	 */
	public void paintBack(Graphics g) 
	{
		if (!finalized){
		ScreenMenu.paint_backGround(g,false,true);
			if (Resources.sysFont) {
				g.setFont(Font.getDefaultFont()); 
				g.setColor(0xffcc00);
				g.drawString(shopName,rectItems[COMP_ID_SHOP_NAME].x ,rectItems[COMP_ID_SHOP_NAME].y,Graphics.TOP | Graphics.LEFT);
			} else {
				fontBigText.drawString(g, shopName, rectItems[COMP_ID_SHOP_NAME]);
			}
			sprItems[SPR_ID_LEFT].paint(g,0,rectItems[COMP_ID_LEFT]);			
			sprItems[SPR_ID_RIGHT].paint(g,1,rectItems[COMP_ID_RIGHT]);
			sprItems[SPR_ID_ICON_TABLE].paint(g,0,rectItems[COMP_ID_ICON_TABLE_LEFT]);
			// Symbol frames 6 and 1 here, where the other screens use 0 and 8.
			sprItems[SPR_ID_ICON_SYMBOLS].paint(g,6,rectPlay);				
			sprItems[SPR_ID_ICON_TABLE].paint(g,1,rectItems[COMP_ID_ICON_TABLE_RIGHT]);			
			sprItems[SPR_ID_ICON_SYMBOLS].paint(g,1,rectMenu);

			if (Resources.resImgs[Resources.IMG_SHOP_COIN] != null) g.drawImage(Resources.resImgs[Resources.IMG_SHOP_COIN],rectItems[COMP_ID_SHOP_COIN].x,rectItems[COMP_ID_SHOP_COIN].y, Graphics.TOP | Graphics.LEFT);
			if (fontCoin != null)	fontCoin.drawString(g,collectCoinString,rectItems[COMP_ID_COIN_NUM].x - fontCoin.stringWidth(collectCoinString) ,rectItems[COMP_ID_COIN_NUM].y, Graphics.TOP | Graphics.LEFT);			
			
			paintItems(g);
			paintBobor(g);
			starBlink(g);

			ScreenMenu.paintBBKeys(g,rectItems[COMP_ID_ICON_TABLE_LEFT],true,rectItems[COMP_ID_ICON_TABLE_RIGHT],true);
		}
	}	
	
	/**
	 * When the item is affordable and still upgradable, draws the filled star at index level over
	 * the empty one paintItems drew, except while blik equals BLIK_PERIOD. At level 1, star 1
	 * flashes. It must run after paintItems.
	 */
	public void starBlink(Graphics g){
		if ((dataItems[step].price<Game.collectCoin)  && (dataItems[step].bonus < ALL_NONCONSUM)){
			for (int j = 0;j < 3;j++) {
				if ( (dataItems[step].level < ALL_LEVELS) && (dataItems[step].level == j) && (blik != BLIK_PERIOD)) {
			  	sprItems[SPR_ID_STARS_BROWN].paint(g, 0, rectItems[COMP_ID_STARS].x + (rectItems[COMP_ID_STARS].width + starGap) * j, rectItems[COMP_ID_STARS].y);
				}
			}
		}
	}   	
    
   	
	/**
	 * Coin-pack screen: backdrop images, wood background (a plain brown fill if its sprite is
	 * missing), then one row per pack with table, icon, amount, bonus and price. The right menu
	 * table follows, and in key mode the left table and the selector too.
	 */
	public void paintCoinTable(Graphics g)
	{
		g.drawImage(Resources.resImgs[Resources.IMG_BACK_BACK_1],MainCanvas.WIDTH - Resources.resImgs[Resources.IMG_BACK_BACK_1].getWidth()>>1,0,Graphics.TOP | Graphics.LEFT);		
		g.drawImage(Resources.resImgs[Resources.IMG_BACK_BACK_1],MainCanvas.WIDTH - Resources.resImgs[Resources.IMG_BACK_BACK_1].getWidth()>>1,Resources.resImgs[Resources.IMG_BACK_BACK_1].getHeight(),Graphics.TOP | Graphics.LEFT);		
		g.drawImage(Resources.resImgs[Resources.IMG_BACK_EDGE_1],MainCanvas.WIDTH - Resources.resImgs[Resources.IMG_BACK_EDGE_1].getWidth()>>1,0,Graphics.TOP | Graphics.LEFT);						
		g.drawImage(Resources.resImgs[Resources.IMG_BACK_EDGE_1],MainCanvas.WIDTH - Resources.resImgs[Resources.IMG_BACK_EDGE_1].getWidth()>>1,Resources.resImgs[Resources.IMG_BACK_EDGE_1].getHeight(),Graphics.TOP | Graphics.LEFT);		
		
		if(Resources.resSprs[Resources.SPR_MENU_WOOD] == null)
		{
			g.setColor(0x995300);
			g.fillRect(rectShopWood.x, rectShopWood.y, rectShopWood.width, rectShopWood.height);
			g.drawRect(rectShopWood.x, rectShopWood.y, rectShopWood.width, rectShopWood.height);
		}else
		{
			ScreenMenu.sprItems[1].Layer(g,rectShopWood);
		}		
		
		// Number of rows drawn, also passed to ScreenGameShop.items; it must not exceed 4, the
		// size of COIN_VALUES and of the COIN_1 to COIN_4 rectangles.
		int iSize = MainCanvas.virtualGoodsSize;
		ScreenGameShop.items = iSize;
		
		for (int i = 0;i < iSize;i++) {
			sprItems[SPR_ID_MENU_LIST_SMALL].Layer(g,rectItems[COMP_ID_COIN_1+i]);
			
			// Rows are spaced by table height + yTblShift, the same spacing InitShop used for
			// COIN_1 to COIN_4.
			sprItems[SPR_ID_COIN_ICON].paint(g,i,rectItems[COMP_ID_COIN_ICON].x,rectItems[COMP_ID_COIN_ICON].y+(rectItems[COMP_ID_COIN_1].height+yTblShift)*i);
			
			int iQuantity = COIN_VALUES[i];
			int bonusQuantity = COIN_BONUS[i];
			String strItem = "  " +  iQuantity;
			String strBonusItem = "    ( " + bonusQuantity + " bonus! )";
			String strPrice = MONEY_VALUES[i] + " " + MONEY_VALUE_INC;
			
			// On screens 128 px wide or less, the amount is left-aligned just after the coin icon.
			if (MainCanvas.WIDTH <= 128) {
				fontCoin.drawString(g,strItem,rectItems[COMP_ID_COIN_ICON].getRight(),rectItems[COMP_ID_COIN_TXT].y+(rectItems[COMP_ID_COIN_1].height+yTblShift)*i, Graphics.TOP | Graphics.LEFT);
			}
			else if (!Resources.sysFont) {
				if (i == 0) {
					fontCoin.drawString(g,strItem,rectItems[COMP_ID_COIN_TXT].x - (fontCoin.stringWidth(strItem)>>1),rectItems[COMP_ID_COIN_TXT].y+(rectItems[COMP_ID_COIN_1].height+yTblShift)*i + (fontCoin.getHeight()>>1), Graphics.TOP | Graphics.LEFT);
				}				
				else {		
					fontCoin.drawString(g,strItem,rectItems[COMP_ID_COIN_TXT].x - (fontCoin.stringWidth(strItem)>>1),rectItems[COMP_ID_COIN_TXT].y-fontCoin.getHeight()+(rectItems[COMP_ID_COIN_1].height+yTblShift)*i + (fontCoin.getHeight()>>1), Graphics.TOP | Graphics.LEFT);
					fontText.drawString(g,strBonusItem,rectItems[COMP_ID_COIN_TXT].x  - (fontBigText.stringWidth(strItem)>>1), 10 + rectItems[COMP_ID_COIN_TXT].y + (rectItems[COMP_ID_COIN_1].height+yTblShift) * i  + (fontCoin.getHeight()>>1), Graphics.TOP | Graphics.LEFT);
				}
			} 
			else {
				fontCoin.drawString(g,strItem, rectItems[COMP_ID_COIN_TXT].x - (fontCoin.stringWidth(strItem)>>1), rectItems[COMP_ID_COIN_TXT].y + (rectItems[COMP_ID_COIN_1].height + yTblShift)*i + (fontCoin.getHeight()>>1), Graphics.TOP | Graphics.LEFT);				
			}
			
			g.setFont(Font.getDefaultFont());
			g.setColor(0xffffff);
			// Price is right-aligned 10 px inside the table's right edge.
			g.drawString(strPrice, rectItems[COMP_ID_COIN_1].getRight() - (Font.getDefaultFont().stringWidth(strPrice)) - 10 ,rectItems[COMP_ID_MONEY_TXT].y + (rectItems[COMP_ID_COIN_1].height+yTblShift) * i, Graphics.TOP | Graphics.LEFT);
		}
		
		sprItems[SPR_ID_ICON_TABLE].paint(g,1,rectItems[COMP_ID_ICON_TABLE_RIGHT]);			
		sprItems[SPR_ID_ICON_SYMBOLS].paint(g,8,rectMenu);
		
		// Without touch input the play table and the selector image are drawn for key navigation.
		if (!MainCanvas.touchActivated){
			sprItems[SPR_ID_ICON_TABLE].paint(g,0,rectItems[COMP_ID_ICON_TABLE_LEFT]);
			sprItems[SPR_ID_ICON_SYMBOLS].paint(g,0,rectPlay);		
			g.drawImage(Resources.resImgs[Resources.IMG_MI_SELECTOR],rectSelector.x,rectSelector.y, Graphics.TOP | Graphics.LEFT);
		}	
			
		
	}
	
	/**
	 * Puts the selector a quarter table width right of the chosen row's centre, at the row's
	 * vertical centre; coinSelector must be 0 to 3, and nothing moves with touch input.
	 */
	public void calculateSelectorPosition()
	{
  	if (!MainCanvas.touchActivated) {
  			
  		rectSelector.x = rectItems[COMP_ID_COIN_1 + coinSelector].getCenterX() + (rectItems[COMP_ID_COIN_1].width >> 2);
  		rectSelector.y = rectItems[COMP_ID_COIN_1 + coinSelector].getCenterY();
   }
	}


	/**
	 * Draws frame boborFrame while animBobor is set; once animationBobor pushes the frame past 8,
	 * the flag is cleared here.
	 */
	public void paintBobor(Graphics g)
	{		
		if (animBobor) {
			if (!startAnimBobor) startAnimBobor=true;
			if (boborFrame <= 8) {								
				sprItems[SPR_ID_BOBOR_MAIN].paint(g,boborFrame,rectItems[COMP_ID_BOBOR_MAIN]);
			} else animBobor=false;				
		}
	}
	
	/**
	 * Returns -1 when there is no item table. It first picks the upgradable item with the lowest
	 * level, scanning levels 0, 1 and 2 in this list order: SUPER_POWER 2, ROCKET 1 and the rest
	 * at 3 gives ROCKET. bonuses[5] is never assigned and keeps 0, which equals BOOTS.
	 */
	public int beaverChooseBonus(){
		if (dataItems != null) {
			// bonuses in order of preference, the lowest upgrade level wins
			int[] level = new int[ALL_NONCONSUM];
			level[0] = dataItems[SUPER_POWER].level;
			level[1] = dataItems[ROCKET].level;
			level[2] = dataItems[BIGGER].level;
			level[3] = dataItems[HELICOP].level;
			level[4] = dataItems[MAGNET].level;
			level[5] = dataItems[BOOTS].level;
			level[6] = dataItems[SHIELD].level;
			level[7] = dataItems[PARACHUTE].level;
			int[] bonuses = new int[ALL_NONCONSUM];
			bonuses[0] = SUPER_POWER;
			bonuses[1] = ROCKET;
			bonuses[2] = BIGGER;
			bonuses[3] = HELICOP;
			bonuses[4] = MAGNET;
			bonuses[6] = SHIELD;
			bonuses[7] = PARACHUTE;
			int returnValue=ALL_NONCONSUM;
			for (int i = 0; i < level.length; i++) {
				if (level[i] == 0){
					returnValue = bonuses[i];
					return returnValue;
				}
			}
			for (int i = 0; i < level.length; i++) {
				if (level[i] == 1){
					returnValue = bonuses[i];
					return returnValue;
				}
			}
			for (int i = 0; i < level.length; i++) {
				if (level[i] == 2){
					returnValue = bonuses[i];
					return returnValue;
				}
			}
			// With every upgrade at level 3, the first affordable consumable with no stock wins,
			// in the order SAVE, START, LUCK; otherwise ALL_NONCONSUM (8) is added to
			// getRandomUInt(3).
			if (((dataItems[SAVE].price<Game.collectCoin) && (dataItems[SAVE].level<=0))){
				returnValue = SAVE;
			} else if (((dataItems[START].price<Game.collectCoin) && (dataItems[START].level<=0))) {
				returnValue = START;
			} else if (((dataItems[LUCK].price<Game.collectCoin) && (dataItems[LUCK].level<=0))) {
				returnValue = LUCK;
			} else {
				returnValue = RandomNum.getRandomUInt(START-ALL_NONCONSUM+1) + ALL_NONCONSUM;
			}
	
			return returnValue;
		}
		return -1;
	}
	
	
	
	/**
	 * One frame step after boborFrameSleep + 1 calls. Frames go 0, 1, 2 forward; at 4, while
	 * bounces remain, it turns back to 2 and then forward again, and after boborSequence bounces
	 * it runs on past 8. With boborSequence 1: 0 1 2 3 4 3 2 3 4 5 6 7 8 9. Frames 2 and 4 wait 4
	 * ticks, the others 2. animBobor is returned unchanged.
	 */
	public boolean animationBobor()
	{
		if (boborFrameCounter < boborFrameSleep) {
			++boborFrameCounter;
		} else {
			boborFrameCounter = 0;
			if (boborFrame < 2) {
				++boborFrame;
			}	else {
				if (boborFrame == 2) reverse = false;
				if ((boborFrame == 4) && (boborSequence > boborSequenceCounter)) {
					reverse = true;	
					++boborSequenceCounter;
				}
				
				if (reverse) {
					--boborFrame;
				} else {
					++boborFrame;						
				}
			}		
			if (boborFrame != 2 && boborFrame != 4) {
				boborFrameSleep = 2;
			} else {
				boborFrameSleep = 4;				
			}
		}
		
		return animBobor;
	}

	/**
	 * Returns true when blik is 10 or 20, telling the caller to repaint, and sets blik back to 0
	 * at 20.
	 */
	public boolean repaintStart(){
		boolean revalidate = false;
		if ((blik==BLIK_PERIOD ) || (blik==BLIK_PERIOD*2 )){
			revalidate=true;
			if (blik==BLIK_PERIOD*2){
				MainCanvas.trace("blik = 0");
				blik = 0;	
			}
		} 
		// Key hint moves only for an affordable, still upgradable item. At 20, blik has already
		// been set to 0 above, so the blik == 0 branch puts KEY5 back at rest.
		if ((dataItems[step].price < Game.collectCoin) && dataItems[step].level < ALL_LEVELS)
		{
			if (blik == BLIK_PERIOD*2) {
				rectItems[COMP_ID_KEY5].y += MOVE_5;
			} else if (blik == BLIK_PERIOD) { 
			   rectItems[COMP_ID_KEY5].y -= MOVE_5;
			} else if (blik == 0){
				rectItems[COMP_ID_KEY5].x = rectItems[COMP_ID_BUTTON].getRight()-(sprItems[SPR_ID_KEYS].getWidth()*3>>2);
				rectItems[COMP_ID_KEY5].y=rectItems[COMP_ID_BUTTON].y-(sprItems[SPR_ID_KEYS].getHeight()>>3);				
			}
		} 
		return revalidate;
	}

	/**
	 * Rebuilds everything that depends on step: the counter and name position, the description
	 * text, the price and stock strings, their positions, the next-text y and the coin string.
	 * Call it after step changes or a purchase.
	 */
	public void prepareItems()
	{
		MainCanvas.trace("prepare items");
		name="(" + (step+1) + "\\" + dataItems.length + ")";
		if (Resources.sysFont) {
			rectItems[COMP_ID_TEXT_NAME].x = ((MainCanvas.WIDTH -Font.getDefaultFont().stringWidth(dataItems[step].name)) >> 1);
			// On screens up to 320 px tall, a centred name that would run into the counter is
			// moved to 1 px past the counter's end.
			if ((rectItems[COMP_ID_TEXT_NAME].x < (rectItems[COMP_ID_NUMBER_FROM_ALL].x + Font.getDefaultFont().stringWidth(name))) && (MainCanvas.HEIGHT <= 320)) { 
				rectItems[COMP_ID_TEXT_NAME].x = (rectItems[COMP_ID_NUMBER_FROM_ALL].x + Font.getDefaultFont().stringWidth(name) + 1);							
			}   					   			
		} else {
			rectItems[COMP_ID_TEXT_NAME].x = ((MainCanvas.WIDTH - fontBigText.stringWidth(dataItems[step].name)) >> 1);
		}
		
		levelNames=new String[3];
		levelNames[0]=Resources.resTexts[0].getHashedString(Resources.TEXT_LEVEL1);
		levelNames[1]=Resources.resTexts[0].getHashedString(Resources.TEXT_LEVEL2);
		levelNames[2]=Resources.resTexts[0].getHashedString(Resources.TEXT_LEVEL3);
		if (Resources.resTexts[0] != null && preparedBonusText!=null)
		{
			// Each item owns text entries from 9 + step * 4, and for upgradable items entry +
			// level describes that level: MAGNET (step 2) at level 1 uses 17 + 1 = 18. This uses
			// step as the id, which matches because dataItems[i].bonus is i.
			int textID=9 + (step)*4;
			if (dataItems[step].bonus < ALL_NONCONSUM ) {			
				// At level 0, rectLevel's height includes the line gap.
				if (dataItems[step].level == 0 ){
					String strTmp = Resources.resTexts[0].getHashedString(textID + dataItems[step].level);
					if (Resources.sysFont) {
						rectLevel.width=Font.getDefaultFont().stringWidth(levelNames[0]);
						rectLevel.height=Font.getDefaultFont().getHeight()+MainCanvas.LINE_GAP;
					} else {
						rectLevel.width=fontText.stringWidth(levelNames[0]);
						rectLevel.height=fontText.getHeight()+MainCanvas.LINE_GAP;	
					}
					preparedBonusText.prepareText(levelNames[0]+ " " + strTmp, rectItems[COMP_ID_BONUS_TEXT].width );
				} else if (dataItems[step].level < ALL_LEVELS) {
					String strTmp = Resources.resTexts[0].getHashedString(textID + dataItems[step].level);
					sbText.delete(0,sbText.length());
					if (Resources.sysFont) {
						rectLevel.width=Font.getDefaultFont().stringWidth(levelNames[0]);
						rectLevel.height=Font.getDefaultFont().getHeight();
					} else {
						rectLevel.width=fontText.stringWidth(levelNames[dataItems[step].level]);
						rectLevel.height=fontText.getHeight();	
					}
					sbText.append(levelNames[dataItems[step].level] + " " + strTmp );
					// At level 2, if no real money has been spent, the unlock hint is appended.
					if ((dataItems[step].level == 2) && (!MainCanvas.bSpendSomeMoney) ){
						sbText.append(" " + Resources.resTexts[0].getHashedString(Resources.TEXT_SHOP_ULOCK));
					}
					preparedBonusText.prepareText(sbText.toString(), rectItems[COMP_ID_BONUS_TEXT].width );
				} else {
					// At level 3 the level-3 label is shown with entry textID + 2.
					String strTmp = Resources.resTexts[0].getHashedString(textID+2);
					sbText.delete(0,sbText.length());
					sbText.append(levelNames[2] + " " + strTmp );
					preparedBonusText.prepareText(sbText.toString(), rectItems[COMP_ID_BONUS_TEXT].width );
				}
			} else {
				// A consumable's description here is at textID+1, two entries after the name. For
				// the save, textID (41) is the saves-only screen's text.
				preparedBonusText.prepareText(Resources.resTexts[0].getHashedString(textID+1), rectItems[COMP_ID_BONUS_TEXT].width );
			}
		}
		// Upgradable items take BONUS_VALUES[level] at levels 0 to 2; at level 3 no branch
		// assigns, so price keeps its old string, which paintItems does not draw at that level.
		// Consumables use their fixed price.
		if (dataItems[step].bonus < ALL_NONCONSUM )
		{
			if (MainCanvas.bSpendSomeMoney){
				if (dataItems[step].level <= ALL_LEVELS-1)
				{
					price = Integer.toString(BONUS_VALUES[dataItems[step].level]);					
				}
			} else {
				if (dataItems[step].level < ALL_LEVELS-1) {
					price = Integer.toString(BONUS_VALUES[dataItems[step].level]);					
				} else {
					if (dataItems[step].level == ALL_LEVELS-1) {
						price = Integer.toString(BONUS_VALUES[dataItems[step].level]);
					}
				}
			}
		} else  {		
			price = Integer.toString(dataItems[step].price);
		}
		
		// For consumables this is the stock number drawn on the use badge.
		level =  Integer.toString(dataItems[step].level); 
		
		// Centres the stock number on the use badge.
		rectItems[COMP_ID_CONSUM_USE_TXT].x = rectItems[COMP_ID_CONSUM_USE].getCenterX() - (fontCoin.stringWidth(level)>>1);
		
		if (dataItems[step].level < ALL_LEVELS)
		{
			// Right-aligns the price so it ends at centre + width("8"): centre 120, "8" 8 px and
			// "15000" 40 px give x = 88, ending at 128, where the coin image starts.
			rectItems[COMP_ID_PRICE_NUM].x = (MainCanvas.WIDTH>>1) +fontCoin.stringWidth(Integer.toString(8))-(fontCoin.stringWidth(price));
		}
		
		// The next-level text box begins right under the current description's height.
		rectItems[COMP_ID_BONUS_NEXT_TEXT].y=rectItems[COMP_ID_BONUS_TEXT].y+preparedBonusText.getTextHeight();
    	collectCoinString = Integer.toString(Game.collectCoin);
	}
	
	
	/**
	 * Draws the current item's icon, buy-coin table, name and counter. Then, for upgradable items:
	 * description, rack, button, stars and a price that depends on whether money has been spent.
	 * For consumables: description, rack, button, stock badge, "3X" buy label, small icon and
	 * price.
	 */
	public void paintItems(Graphics g)
	{		
		if (sprItems[SPR_ID_ICONS] != null) sprItems[SPR_ID_ICONS].paint(g, dataItems[step].bonus, rectItems[COMP_ID_ICONS].x,rectItems[COMP_ID_ICONS].y);

		if (!onlyBuySaves){
			if (dataItems[step].price < Game.collectCoin){
				sprItems[SPR_ID_BUY_COIN_TABLE].paint(g,1,rectItems[COMP_ID_BUY_COIN_TABLE]);
			}	else {
				sprItems[SPR_ID_BUY_COIN_TABLE].paint(g,0,rectItems[COMP_ID_BUY_COIN_TABLE]);
			}		
			if (Resources.resImgs[Resources.IMG_SHOP_COIN_PLUS] != null) g.drawImage(Resources.resImgs[Resources.IMG_SHOP_COIN_PLUS],rectItems[COMP_ID_BUY_COIN].x,rectItems[COMP_ID_BUY_COIN].y, Graphics.TOP | Graphics.LEFT);
		}
		
		if (Resources.sysFont) {
			g.setFont(Font.getDefaultFont()); 
			g.setColor(0);
			g.drawString(dataItems[step].name, rectItems[COMP_ID_TEXT_NAME].x,rectItems[COMP_ID_TEXT_NAME].y, Graphics.TOP | Graphics.LEFT);
		} else if (fontBigText!=null){
			fontBigText.drawString(g, dataItems[step].name, rectItems[COMP_ID_TEXT_NAME].x,rectItems[COMP_ID_TEXT_NAME].y, Graphics.TOP | Graphics.LEFT);
		}

		// Counter hidden in saves-only mode and on screens 128 px wide or less.
		if (!onlyBuySaves && MainCanvas.WIDTH > 128) {
			if (Resources.sysFont) {
				g.setFont(Font.getDefaultFont()); 
				g.setColor(0);
				g.drawString(name, rectItems[COMP_ID_NUMBER_FROM_ALL].x,rectItems[COMP_ID_NUMBER_FROM_ALL].y, Graphics.TOP | Graphics.LEFT);			
			} else if (fontText!=null){
				fontText.drawString(g, name, rectItems[COMP_ID_NUMBER_FROM_ALL].x,rectItems[COMP_ID_NUMBER_FROM_ALL].y, Graphics.TOP | Graphics.LEFT);					
			}
		}
		if (dataItems[step].bonus < ALL_NONCONSUM ) {
			if (Resources.resTexts[0] != null && preparedBonusText !=null && dataItems[step].level <= ALL_LEVELS)
			{
					preparedBonusText.drawText(g,rectItems[COMP_ID_BONUS_TEXT],1, Graphics.TOP | Graphics.LEFT);
				if ((blik == BLIK_PERIOD) && (Game.collectCoin>dataItems[step].price)) {
					if (dataItems[step].level == 0){
					}
				}
			}
			
			sprItems[SPR_ID_RACK].paint(g,0,rectItems[COMP_ID_RACK]);
			sprItems[SPR_ID_BUTTON_BROWN].Layer(g, rectItems[COMP_ID_BUTTON]);
			// Stars with index below the level are filled (frame 0), the rest empty (frame 1);
			// level 2 fills two.
			for (int j = 0;j < 3;j++) {
				if ( dataItems[step].level > j) {
			  	sprItems[SPR_ID_STARS_BROWN].paint(g, 0, rectItems[COMP_ID_STARS].x + (rectItems[COMP_ID_STARS].width + starGap) * j, rectItems[COMP_ID_STARS].y);
				} else {
					sprItems[SPR_ID_STARS_BROWN].paint(g, 1, rectItems[COMP_ID_STARS].x + (rectItems[COMP_ID_STARS].width + starGap) * j, rectItems[COMP_ID_STARS].y);
				}
			}
			
			// After money has been spent, price and coin show for levels 0 to 2. Otherwise they
			// show for levels 0 and 1, and level 2 shows the item-buy sprite instead; level 3
			// shows neither.
			if (MainCanvas.bSpendSomeMoney) {
				if (dataItems[step].level <= ALL_LEVELS-1) { 
					if (fontCoin != null) fontCoin.drawString(g, price, rectItems[COMP_ID_PRICE_NUM].x,rectItems[COMP_ID_PRICE_NUM].y, Graphics.TOP | Graphics.LEFT);
					if (Resources.resImgs[Resources.IMG_SHOP_COIN] != null) g.drawImage(Resources.resImgs[Resources.IMG_SHOP_COIN],rectItems[COMP_ID_PRICE_IMG].x,rectItems[COMP_ID_PRICE_IMG].y, Graphics.TOP | Graphics.LEFT);
				}
			} else {
				if (dataItems[step].level < ALL_LEVELS - 1) {
					if (fontCoin != null) fontCoin.drawString(g, price, rectItems[COMP_ID_PRICE_NUM].x,rectItems[COMP_ID_PRICE_NUM].y, Graphics.TOP | Graphics.LEFT);
					if (Resources.resImgs[Resources.IMG_SHOP_COIN] != null) g.drawImage(Resources.resImgs[Resources.IMG_SHOP_COIN],rectItems[COMP_ID_PRICE_IMG].x,rectItems[COMP_ID_PRICE_IMG].y, Graphics.TOP | Graphics.LEFT);
				} else {
					if (dataItems[step].level == ALL_LEVELS - 1) {
						sprItems [SPR_ID_ITEM_BUY]. paint ( g,0,(rectItems[COMP_ID_ITEM_BUY].x),(rectItems[COMP_ID_ITEM_BUY].y) );	
					}	
				}				
			}
		}	else {			
			preparedBonusText.drawText(g,rectItems[COMP_ID_BONUS_TEXT],1, Graphics.TOP | Graphics.LEFT);
			sprItems[SPR_ID_RACK].paint(g,0,rectItems[COMP_ID_RACK]);
			sprItems[SPR_ID_BUTTON_BROWN].Layer(g, rectItems[COMP_ID_BUTTON]);
			// Stock badge appears only when at least one unit is held.
			if (dataItems[step].level > 0)	{
				if (Resources.resImgs[Resources.IMG_CONSUM_USE] != null) g.drawImage(Resources.resImgs[Resources.IMG_CONSUM_USE],rectItems[COMP_ID_CONSUM_USE].x,rectItems[COMP_ID_CONSUM_USE].y, Graphics.TOP | Graphics.LEFT);
				if (fontCoin != null) fontCoin.drawString(g, level, rectItems[COMP_ID_CONSUM_USE_TXT].x,rectItems[COMP_ID_CONSUM_USE_TXT].y, Graphics.TOP | Graphics.LEFT);			
			}	
			if (Resources.resImgs[Resources.IMG_CONSUM_BUY] != null) g.drawImage(Resources.resImgs[Resources.IMG_CONSUM_BUY],rectItems[COMP_ID_CONSUM_BUY].x,rectItems[COMP_ID_CONSUM_BUY].y, Graphics.TOP | Graphics.LEFT);
			if (fontCoin != null){
				fontCoin.drawString(g, buyConsum,rectItems[COMP_ID_CONSUM_BUY_TXT].x,rectItems[COMP_ID_CONSUM_BUY_TXT].y, Graphics.TOP | Graphics.LEFT);			
				// Small icon frame is the item index.
				sprItems[SPR_ID_ITEM_ICON_SMALL].paint(g,step,(rectIcon));
				if (!onlyBuySaves) fontCoin.drawString(g, price, rectItems[COMP_ID_PRICE_NUM].x,rectItems[COMP_ID_PRICE_NUM].y, Graphics.TOP | Graphics.LEFT);			
			}
			if (!onlyBuySaves){
				if (Resources.resImgs[Resources.IMG_SHOP_COIN] != null) g.drawImage(Resources.resImgs[Resources.IMG_SHOP_COIN],rectItems[COMP_ID_PRICE_IMG].x,rectItems[COMP_ID_PRICE_IMG].y, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
		
	/**
	 * Copies the eight upgradable levels into Bonus.bonusShoping by index, resets the saves-only
	 * mode and Game.playerHeigh, then sets Bonus.shopFinish. The null check only logs; the loop
	 * still writes to the array.
	 */
	public void udateGameShopItems(){
		MainCanvas.trace("udateGameShopItems() in");
		onlyBuySaves = false;
		Game.playerHeigh = 0;
		for (int i=0; i<ALL_NONCONSUM; i++){
			if (Bonus.bonusShoping == null) MainCanvas.trace("null pointer");
			Bonus.bonusShoping[i]=dataItems[i].level;			
		}
		MainCanvas.trace("udateGameShopItems() out");
		Bonus.shopFinish = true;
	}
	
	/**
	 * Advances the blink counter by one; repaintStart wraps it at 20.
	 */
	public void starClip()
	{
		blik++;
	}

	/**
	 * itemId must be 0 to 3: pack 2 adds 180000 + 200000 = 380000 coins. The cached coin text is
	 * refreshed, then InitShop rebuilds all sprites and rectangles and prepares the current item
	 * again.
	 */
	public void buyCoinItem(int itemId)
	{
		int value = COIN_VALUES[itemId] +  COIN_BONUS[itemId];
		Game.collectCoin += value;
		collectCoinString = Integer.toString(Game.collectCoin);
		
		InitShop();
	}

	/**
	 * Returns true, changing nothing, when coins are below the price; equal coins are enough. An
	 * upgradable item at level 0 to 2 rises one level, its price is paid and the next price is
	 * loaded: level 1 at 15000 with 20000 coins becomes level 2, 5000 coins, price 375000. At
	 * level 3 nothing changes but false is still returned. Consumables gain buyCons units at an
	 * unchanged price. Call prepareItems afterwards.
	 */
	public boolean buyItem()
	 {
		if (Game.collectCoin<Shop.dataItems[Shop.step].price) {				
			return true;
		}else{	
			if (Shop.dataItems[Shop.step].bonus<ALL_NONCONSUM){
				if (Shop.dataItems[Shop.step].level<=LEVEL_THIRD) {
					Shop.dataItems[Shop.step].level++;
					Game.collectCoin -= Shop.dataItems[Shop.step].price;						
					// After the third upgrade the level is 3 and the price is left as it was,
					// since BONUS_VALUES has no entry 3.
					if (Shop.dataItems[Shop.step].level <= LEVEL_THIRD)
						Shop.dataItems[Shop.step].price=Shop.BONUS_VALUES[Shop.dataItems[Shop.step].level];
				}
			} else {
				Shop.dataItems[Shop.step].level+=buyCons;
				Game.collectCoin -= Shop.dataItems[Shop.step].price;						
			}
			return false;
		}
	}
		
	/**
	 * Moves to the next item, wrapping from 10 to 0; ignored in saves-only mode. The caller must
	 * call prepareItems.
	 */
	public void rightData()
	{
		if (!onlyBuySaves) {
			if (step < 10) step++;
			else step = 0;
		}
	}
		
	/**
	 * Moves to the previous item, wrapping from 0 to 10; ignored in saves-only mode.
	 */
	public void leftData()
	{
		if (!onlyBuySaves) {
			if (step > 0) step--;
			else step = 10;
		}
	}
	
	/**
	 * Jumps straight to an item with no range check, so itemId must be 0 to 10.
	 */
	public void fromListingsData(int itemId)
	{
		if (!onlyBuySaves) {
			step = itemId;					
		}
	}	
	
	/**
	 * Fills all eleven items only when the slot at step is empty; since the table is static, later
	 * calls keep bought levels. Upgradable items start at level 0 priced BONUS_VALUES[0] (10000),
	 * and SAVE, LUCK and START cost 150000, 50000 and 100000 with infoData set. It needs the texts
	 * in Resources.resTexts[0].
	 */
	public void fillItemData()
	{
		if (dataItems[step] == null){				
			MainCanvas.trace("Filling shop data");
			dataItems[BOOTS] = new ItemData(BOOTS,0,
					Resources.resTexts[0].getHashedString(Resources.TEXT_BONUS_BOOTS),BONUS_VALUES[LEVEL_FIRST],false);
			dataItems[SHIELD] = new ItemData(SHIELD,0,
					Resources.resTexts[0].getHashedString(Resources.TEXT_BONUS_SHIELD),BONUS_VALUES[LEVEL_FIRST],false);
			dataItems[MAGNET] =  new ItemData(MAGNET,0,
					Resources.resTexts[0].getHashedString(Resources.TEXT_BONUS_MAGNET),BONUS_VALUES[LEVEL_FIRST],false);
			dataItems[HELICOP] = new ItemData(HELICOP,0,
					Resources.resTexts[0].getHashedString(Resources.TEXT_BONUS_HELICOP),BONUS_VALUES[LEVEL_FIRST],false);
			dataItems[ROCKET] =  new ItemData(ROCKET,0,
					Resources.resTexts[0].getHashedString(Resources.TEXT_BONUS_ROCKET),BONUS_VALUES[LEVEL_FIRST],false);
			dataItems[SUPER_POWER] =  new ItemData(SUPER_POWER,0,
					Resources.resTexts[0].getHashedString(Resources.TEXT_BONUS_SUPER_POWER),BONUS_VALUES[LEVEL_FIRST],false);
			dataItems[BIGGER] =  new ItemData(BIGGER,0,
					Resources.resTexts[0].getHashedString(Resources.TEXT_BONUS_BALOON),BONUS_VALUES[LEVEL_FIRST],false);
			dataItems[PARACHUTE] =  new ItemData(PARACHUTE,0,
					Resources.resTexts[0].getHashedString(Resources.TEXT_BONUS_PARACHUTE),BONUS_VALUES[LEVEL_FIRST],false);
			dataItems[SAVE] =  new ItemData(SAVE,0,
					Resources.resTexts[0].getHashedString(Resources.TEXT_BONUS_SAVE),150000,true);
			dataItems[LUCK] =  new ItemData(LUCK,0,
					Resources.resTexts[0].getHashedString(Resources.TEXT_BONUS_LUCK),50000,true);
			dataItems[START] =  new ItemData(START,0,
					Resources.resTexts[0].getHashedString(Resources.TEXT_BONUS_START),100000,true);
		} else {
			MainCanvas.trace("Data already filled");
		}
	}	
	
}
