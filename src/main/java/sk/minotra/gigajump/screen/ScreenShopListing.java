/*
 * Draws an eleven-entry shop list in two columns and turns key and pointer input into navigation,
 * either to the buy screen for one item or back to the menu. beforeShow loads sprites and fonts,
 * initialises the Shop and then fills the static rectangle arrays that paint and the pointer
 * handlers read, so those methods expect beforeShow to have run first. Each entry's layout chains
 * from its cell rectangle: the name, icon and divider derive from the cell, and the stars, coin
 * and price derive from both the cell and the name. pointerPressed records the touched component
 * and pointerReleased acts on it.
 */
package sk.minotra.gigajump.screen;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.gigajump.MainCanvas;
import sk.minotra.gigajump.Resources;
import sk.minotra.gigajump.game.Shop;
import sk.minotra.gigajump.graphics.GFont;
import sk.minotra.gigajump.graphics.SpriteExt;
import sk.minotra.gigajump.text.PreparedText;
import sk.minotra.gigajump.util.Keys;
import sk.minotra.gigajump.util.Rectangle;

public class ScreenShopListing implements IScreen {

	/**
	 * Component ids come in blocks of eleven consecutive values (cells, icons, dividers, names),
	 * and the loops convert between blocks by fixed offsets such as i - 11, i - 22 and i - 33, so
	 * renumbering one block breaks those offsets.
	 */
	public static final int COMP_ID_BACK = 0;
	public static final int COMP_ID_ITEM1 = 1;
	public static final int COMP_ID_ITEM2 = 2;
	public static final int COMP_ID_ITEM3 = 3;
	public static final int COMP_ID_ITEM4 = 4;
	public static final int COMP_ID_ITEM5 = 5;
	public static final int COMP_ID_ITEM6 = 6;
	public static final int COMP_ID_ITEM7 = 7;
	public static final int COMP_ID_ITEM8 = 8;
	public static final int COMP_ID_ITEM9 = 9;
	public static final int COMP_ID_ITEM10 = 10;
	public static final int COMP_ID_ITEM11 = 11;
	/**
	 * The icon ids 12..22 also select sprite frames 0..10 in paint, through i - 12.
	 */
	public static final int COMP_ID_ITEM1_ICON = 12;
	public static final int COMP_ID_ITEM2_ICON = 13;
	public static final int COMP_ID_ITEM3_ICON = 14;
	public static final int COMP_ID_ITEM4_ICON = 15;
	public static final int COMP_ID_ITEM5_ICON = 16;
	public static final int COMP_ID_ITEM6_ICON = 17;
	public static final int COMP_ID_ITEM7_ICON = 18;
	public static final int COMP_ID_ITEM8_ICON = 19;
	public static final int COMP_ID_ITEM9_ICON = 20;
	public static final int COMP_ID_ITEM10_ICON = 21;
	public static final int COMP_ID_ITEM11_ICON = 22;
	public static final int COMP_ID_ITEM1_DIVIDER_H = 23;
	public static final int COMP_ID_ITEM2_DIVIDER_H = 24;
	public static final int COMP_ID_ITEM3_DIVIDER_H = 25;
	public static final int COMP_ID_ITEM4_DIVIDER_H = 26;
	public static final int COMP_ID_ITEM5_DIVIDER_H = 27;
	public static final int COMP_ID_ITEM6_DIVIDER_H = 28;
	public static final int COMP_ID_ITEM7_DIVIDER_H = 29;
	public static final int COMP_ID_ITEM8_DIVIDER_H = 30;
	public static final int COMP_ID_ITEM9_DIVIDER_H = 31;
	public static final int COMP_ID_ITEM10_DIVIDER_H = 32;
	public static final int COMP_ID_ITEM11_DIVIDER_H = 33;
	
	/**
	 * The name ids 34..44 map to Shop.dataItems[0..10] through i - 34, and to their cell ids 1..11
	 * through i - 33.
	 */
	public static final int COMP_ID_ITEM1_NAME = 34;
	public static final int COMP_ID_ITEM2_NAME = 35;
	public static final int COMP_ID_ITEM3_NAME = 36;
	public static final int COMP_ID_ITEM4_NAME = 37;
	public static final int COMP_ID_ITEM5_NAME = 38;
	public static final int COMP_ID_ITEM6_NAME = 39;
	public static final int COMP_ID_ITEM7_NAME = 40;
	public static final int COMP_ID_ITEM8_NAME = 41;
	public static final int COMP_ID_ITEM9_NAME = 42;
	public static final int COMP_ID_ITEM10_NAME = 43;
	public static final int COMP_ID_ITEM11_NAME = 44;

	/**
	 * This hit-box is not computed here; calculatePositions copies it from the Shop's own
	 * rectangles.
	 */
	public static final int COMP_IDS_BUY_COIN  = 45;

	/**
	 * This is the size of rectItems, so every id from 0 to 45 must get a rectangle before
	 * pointerPressed scans the array.
	 */
	public static final int TOTAL_COMP_IDS = 46;

	/**
	 * There are three star slots for each of the first eight items; item i uses slots i*3, i*3+1
	 * and i*3+2, ordered from left to right.
	 */
	private static final int ID_TOTAL_STARS  = 24;

	private static final int ID_TOTAL_COINTS = 11;

	private static final int ID_TOTAL_PRICES = 11;

	/**
	 * These arrays are static, so all instances share them, and the most recent calculatePositions
	 * call decides their contents.
	 */
	public static Rectangle rectItems[] = new Rectangle[TOTAL_COMP_IDS];
	public static Rectangle rectStarItems[] = new Rectangle[ID_TOTAL_STARS];
	public static Rectangle rectCointItems[] = new Rectangle[ID_TOTAL_COINTS];
	public static Rectangle rectPriceItems[] = new Rectangle[ID_TOTAL_PRICES];
	Rectangle rectSymbolBack;
	SpriteExt sprBackTable;
	SpriteExt sprBackIcon;
	
	public final int SPR_ID_DIVIDER_VERT = 0;
	public final int SPR_ID_DIVIDER_HORIZ = 1;
	public final int SPR_ID_BONUS_ITEMS = 2;
	public final int SPR_ID_STAR = 3;
	
	public final int TOTAL_SPR_IDS = 4;
	
	/**
	 * The sprites are filled by beforeShow in SPR_ID order; calculatePositions reads their sizes,
	 * so they must exist before it runs.
	 */
	public SpriteExt[] sprItems = new SpriteExt[TOTAL_SPR_IDS];
	
	/**
	 * This is one sixth of the list height, giving six rows per column.
	 */
	private int itemHeight;
	/**
	 * This is the x offset of the right column, equal to half the list width.
	 */
	private int itemPosunRight;
	
	private GFont myFont;
	private PreparedText myFontPrep;
	private GFont priceFont;
	private PreparedText priceFontPrep;
	MainCanvas mainCanvas;
	/**
	 * This is set by the first matching hit-box in pointerPressed and read in pointerReleased. It
	 * is never reset, so a release with no new hit acts on the previous selection.
	 */
	private int selectedCompId;
	
	private Shop shop;
	/**
	 * The Shop is created here but InitShop is only called in beforeShow.
	 */
	public ScreenShopListing(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
		shop = new Shop();
	}
	
    /**
     * The flag is not read; this constructor only delegates and then requests a repaint.
     */
    public ScreenShopListing(MainCanvas mainCanvas, boolean isFromCointTable){
    	this(mainCanvas);
    	mainCanvas.repaint();
    }	
	
	public void update(long lastRunLenght) {
		
	}

	/**
	 * Paint order sets the layering: background, then the Shop's own listing, then icons,
	 * dividers, names, prices, stars and coins, with the back button drawn last on top.
	 */
	public void paint(Graphics g) {
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.setColor(0);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		ScreenMenu.paint_backGround(g, false, true);
		shop.paintListings(g);
		// Each icon id i draws frame i - 12, so item 1 shows frame 0 and item 11 shows frame 10.
		for(int i = COMP_ID_ITEM1_ICON; i <= COMP_ID_ITEM11_ICON; i++)
		{
			sprItems[SPR_ID_BONUS_ITEMS].paint(g, i - 12 , rectItems[i]);
		}
		
		// Dividers are skipped for items 1 and 7, which sit in the first row of the left and right
		// columns, so a divider appears only between rows.
		for(int i = COMP_ID_ITEM1_DIVIDER_H; i <= COMP_ID_ITEM11_DIVIDER_H; i++){
			if (i != COMP_ID_ITEM1_DIVIDER_H && i != COMP_ID_ITEM7_DIVIDER_H) sprItems[SPR_ID_DIVIDER_HORIZ].Layer(g, rectItems[i]);
		}
		// With the bitmap font, names use a TOP|RIGHT anchor at a rectangle x that is already the
		// right edge. With the system font, the text is wrapped to half the list width and drawn
		// left-anchored in a rectangle placed so it ends at that same edge.
		for(int i = COMP_ID_ITEM1_NAME; i <= COMP_ID_ITEM11_NAME; i++){
			if(!Resources.sysFont) myFont.drawString(g, Shop.dataItems[i - 34].name, rectItems[i].x, rectItems[i].y, Graphics.TOP | Graphics.RIGHT);
			else {
				myFontPrep.prepareText( Shop.dataItems[i - 34].name, ScreenMenu.rectList.width / 2 );
			    myFontPrep.drawText( g, rectItems[i], 0, Graphics.TOP | Graphics.LEFT );
			}
		}
		
		for(int i = 0; i < 11; i++){
			if(i < 8){
				// For the first eight items, the price is hidden once level reaches 2 or more.
				// Items 9 to 11 always show their price.
				if(Shop.dataItems[i].level < 2){
					if(!Resources.sysFont) priceFont.drawString(g, Integer.toString(Shop.dataItems[i].price) ,
							rectPriceItems[i].x, rectPriceItems[i].y, Graphics.TOP | Graphics.RIGHT);
					else {
						priceFontPrep.prepareText(Integer.toString(Shop.dataItems[i].price), ScreenMenu.rectList.width / 2);
				       priceFontPrep.drawText( g, rectPriceItems[i], 0, Graphics.TOP | Graphics.LEFT );
					}
				}
		    }
			else{
				// Items 9 to 11 have no level check, so their price always shows.
				if(!Resources.sysFont) priceFont.drawString(g, Integer.toString(Shop.dataItems[i].price) ,
						rectPriceItems[i].x, rectPriceItems[i].y, Graphics.TOP | Graphics.RIGHT);
				else {
					priceFontPrep.prepareText(Integer.toString(Shop.dataItems[i].price), ScreenMenu.rectList.width / 2);
			        priceFontPrep.drawText( g, rectPriceItems[i], 0, Graphics.TOP | Graphics.LEFT );
				}
			}
			
		}
		
		// Levels 0..3 set how many stars, counted from the leftmost slot, use frame 1 rather than
		// frame 0. For example, level 2 draws frame 1 in slots i*3 and i*3+1 and frame 0 in slot
		// i*3+2. Any other level value draws no stars.
		for(int i = 0; i < 8; i++){
			switch(Shop.dataItems[i].level){
				case 0 : sprItems[SPR_ID_STAR].paint(g, 0 , rectStarItems[i * 3 + 2]);
						 sprItems[SPR_ID_STAR].paint(g, 0 , rectStarItems[i * 3 + 1]);
						 sprItems[SPR_ID_STAR].paint(g, 0 , rectStarItems[i * 3]);
						 break;
				case 1 : sprItems[SPR_ID_STAR].paint(g, 0 , rectStarItems[i * 3 + 2]);
						 sprItems[SPR_ID_STAR].paint(g, 0 , rectStarItems[i * 3 + 1]);
						 sprItems[SPR_ID_STAR].paint(g, 1 , rectStarItems[i * 3]);
						 break;
				case 2 : sprItems[SPR_ID_STAR].paint(g, 0 , rectStarItems[i * 3 + 2]);
			             sprItems[SPR_ID_STAR].paint(g, 1 , rectStarItems[i * 3 + 1]);
						 sprItems[SPR_ID_STAR].paint(g, 1 , rectStarItems[i * 3]);
						 break;
				case 3 : sprItems[SPR_ID_STAR].paint(g, 1 , rectStarItems[i * 3 + 2]);
						 sprItems[SPR_ID_STAR].paint(g, 1 , rectStarItems[i * 3 + 1]);
						 sprItems[SPR_ID_STAR].paint(g, 1 , rectStarItems[i * 3]);
						 break;
			}
		}
		
	    // The coin icon for the first eight items disappears only at level 3, whereas their price
	    // already disappears at level 2. Items 9 to 11 always show the coin.
	    for(int i = 0; i < ID_TOTAL_COINTS; i++){
	    	if(i < 8){
	    		if(Shop.dataItems[i].level != 3) 
			    	g.drawImage(Resources.resImgs[Resources.IMG_COINT_SHOP], rectCointItems[i].x, rectCointItems[i].y, Graphics.TOP | Graphics.LEFT);
	    	}
		    else
		    	g.drawImage(Resources.resImgs[Resources.IMG_COINT_SHOP], rectCointItems[i].x, rectCointItems[i].y, Graphics.TOP | Graphics.LEFT);
	    }
				
        // These sprites are null until calculatePositions has run, and the null checks skip them
        // in that case.
        if (sprBackTable != null) sprBackTable.paint(g, 0, rectItems[COMP_ID_BACK]);
        if (sprBackIcon  != null) sprBackIcon.paint(g, 2, rectSymbolBack);	
	}

	public void keyPressed(int keyCode) {

	}

	/**
	 * Either soft key replaces this screen with a new ScreenMenu. A repaint is requested for every
	 * release, including other keys.
	 */
	public void keyReleased(int keyCode) {
		if(Keys.isFKLeftCode(keyCode) || Keys.isFKRightCode(keyCode)) mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas));
		mainCanvas.repaint();
	}

	/**
	 * All 46 rectangles are tested in id order, and only the first hit counts, so lower ids win
	 * where areas overlap; for example, a cell wins over an icon it encloses. The hit is forwarded
	 * as a key press: the left soft key for back, and key 5 for anything else.
	 */
	public void pointerPressed(int x, int y) {
		boolean bHitboxFound = false;
		for( int i = 0; i < rectItems.length; i++ )
			if( rectItems[i].contains( x, y ) )
			{
				if( bHitboxFound == false )
				{
					selectedCompId = i;
					bHitboxFound = true;
					
					// hit-box found
					switch( selectedCompId )
					{
						case COMP_ID_BACK:
							mainCanvas.keyPressed( Keys.FK_LEFT_CODE );
							break;

						default:
							mainCanvas.keyPressed( Keys.KEY_NUM5_CODE );
							break;
					}
				}
			}
	}

	public void pointerDragged(int x, int y) {

	}

	/**
	 * This acts on the id stored by the last press. Ids with no case here, such as dividers and
	 * names, only trigger the repaint.
	 */
	public void pointerReleased(int x, int y) {
		switch( selectedCompId )
		{
		case COMP_ID_BACK:
			// The back release is forwarded only while Keys reports key code -6 as pressed, which
			// normally follows from the left soft-key press forwarded in pointerPressed.
			if( Keys.isKeyPressed( -6 ) )
				mainCanvas.keyReleased( Keys.FK_LEFT_CODE );
			break;
		// A cell and its icon open the same ScreenGameShop, passing the item's zero-based index
		// (ids 1 and 12 both pass 0).
		case COMP_ID_ITEM1: case COMP_ID_ITEM1_ICON: mainCanvas.changeLastActiveScreen(new ScreenGameShop(mainCanvas, false, true, 0));
			break;
		case COMP_ID_ITEM2: case COMP_ID_ITEM2_ICON: mainCanvas.changeLastActiveScreen(new ScreenGameShop(mainCanvas, false, true, 1));
			break;		
		case COMP_ID_ITEM3: case COMP_ID_ITEM3_ICON: mainCanvas.changeLastActiveScreen(new ScreenGameShop(mainCanvas, false, true, 2));
			break;
		case COMP_ID_ITEM4: case COMP_ID_ITEM4_ICON: mainCanvas.changeLastActiveScreen(new ScreenGameShop(mainCanvas, false, true, 3));
			break;
		case COMP_ID_ITEM5: case COMP_ID_ITEM5_ICON: mainCanvas.changeLastActiveScreen(new ScreenGameShop(mainCanvas, false, true, 4));
			break;
		case COMP_ID_ITEM6: case COMP_ID_ITEM6_ICON: mainCanvas.changeLastActiveScreen(new ScreenGameShop(mainCanvas, false, true, 5));
			break;
		case COMP_ID_ITEM7: case COMP_ID_ITEM7_ICON: mainCanvas.changeLastActiveScreen(new ScreenGameShop(mainCanvas, false, true, 6));
			break;
		case COMP_ID_ITEM8: case COMP_ID_ITEM8_ICON: mainCanvas.changeLastActiveScreen(new ScreenGameShop(mainCanvas, false, true, 7));
			break;
		case COMP_ID_ITEM9: case COMP_ID_ITEM9_ICON: mainCanvas.changeLastActiveScreen(new ScreenGameShop(mainCanvas, false, true, 8));
			break;
		case COMP_ID_ITEM10: case COMP_ID_ITEM10_ICON: mainCanvas.changeLastActiveScreen(new ScreenGameShop(mainCanvas, false, true, 9));
			break;
		case COMP_ID_ITEM11: case COMP_ID_ITEM11_ICON: mainCanvas.changeLastActiveScreen(new ScreenGameShop(mainCanvas, false, true, 10));
			break;
		// The coin hit-box uses the ScreenGameShop constructor with a fourth boolean argument
		// instead of an item index.
		case COMP_IDS_BUY_COIN: mainCanvas.changeLastActiveScreen(new ScreenGameShop(mainCanvas, false, true, true));
			break;
		}
		mainCanvas.repaint();
	}

	public void afterHide() {
		
	}

	/**
	 * The order matters here. The sprites and fonts must exist before calculatePositions reads
	 * their sizes, and InitShop must run before calculatePositions copies shop.rectItems[15].
	 */
	public void beforeShow() {
		sprItems[0] = new SpriteExt(Resources.resSprs[Resources.SPR_DIVIDER_VERT]);
		sprItems[1] = new SpriteExt(Resources.resSprs[Resources.SPR_DIVIDER_HORIZ]);
		sprItems[2] = new SpriteExt(Resources.resSprs[Resources.SPR_BONUS_ITEMS]);
		sprItems[3] = new SpriteExt(Resources.resSprs[Resources.SPR_MENU_STARS]);
		
		// Only one font pair is set up: PreparedText objects for the system font or GFonts
		// otherwise. Every later branch on Resources.sysFont relies on the matching pair being
		// non-null.
		if(Resources.sysFont) {
    		myFontPrep = new PreparedText( Font.getDefaultFont() );
    		priceFontPrep = new PreparedText( Font.getDefaultFont() );
    		myFontPrep.setFontColor( 0x0 );
    		priceFontPrep.setFontColor( 0x0 );
    	}
    	else {
    		myFont = Resources.resGFonts[Resources.GFONT_MENU2];
    		priceFont =  Resources.resGFonts[Resources.GFONT_MENU_NUMB];
    	}
		shop.InitShop();
	    calculatePositions();
	}

	/**
	 * Rectangles are built in dependency order: cells via calculateItems, then names from cells,
	 * icons from cells, stars, coins and prices from cells and names, and dividers from cells.
	 * Moving a step ahead of its source would read null or stale rectangles.
	 */
	private void calculatePositions() 
	{
		rectItems[COMP_IDS_BUY_COIN] 		  =  shop.rectItems[15];
		
		int playH = Resources.resImgs[Resources.IMG_PLAY].getHeight();

		// At width 360 the back area gets offset 0; otherwise it gets three times the height of
		// IMG_PLAY.
		if (MainCanvas.WIDTH == 360)
			ScreenMenu.calculateBack(0);
		else
			ScreenMenu.calculateBack(playH * 2 + playH);
		
		sprBackTable = new SpriteExt(Resources.resSprs[Resources.SPR_ICONS_TABLE]);
		int btnWidth  = Resources.resSprs[Resources.SPR_ICONS_TABLE].getWidth();
		int btnHeight = Resources.resSprs[Resources.SPR_ICONS_TABLE].getHeight();
		// The back button sits 5 px in from the left edge and 5 px lower than bottom-aligned. For
		// example, with HEIGHT 640 and a button height of 60, y = 640 - 60 + 5 = 585.
		rectItems[COMP_ID_BACK] = new Rectangle(5, MainCanvas.HEIGHT - btnHeight + 5, btnWidth, btnHeight);
		
		// --- back symbol
		sprBackIcon = new SpriteExt(Resources.resSprs[Resources.SPR_ICONS_SYMBOLS]);
		int btnsymbW = Resources.resSprs[Resources.SPR_ICONS_SYMBOLS].getWidth();
		int btnsymbH = Resources.resSprs[Resources.SPR_ICONS_SYMBOLS].getHeight();		
		// The symbol is offset inside the back button by the offsets kept in ScreenMenu.
		rectSymbolBack = new Rectangle( rectItems[COMP_ID_BACK].x + ScreenMenu.icons_symbol_WoffL, 
				rectItems[COMP_ID_BACK].y + ScreenMenu.icons_symbol_Hoff, 
				btnsymbW, btnsymbH );
		
		// For example, a list 300 px high and 240 px wide gives itemHeight 50 and a right-column
		// offset of 120.
		itemHeight = ScreenMenu.rectList.height / 6;
		itemPosunRight  = ScreenMenu.rectList.width / 2;
		calculateItems();
		
		// This is a quarter of the bonus sprite's width and height, used as padding. For example,
		// a 40 px wide sprite gives iconOffX 10 and iconOffSmall 5.
		int iconOffX = sprItems[SPR_ID_BONUS_ITEMS].getWidth() >> 2;
		int iconOffSmall = iconOffX / 2;
		int iconOffY = sprItems[SPR_ID_BONUS_ITEMS].getHeight() >> 2;
	
		for( int i = COMP_ID_ITEM1_NAME; i <= COMP_ID_ITEM11_NAME; i++ )
		{
			// The x value is the cell's right edge minus the padding, and it serves as the right
			// anchor for the drawString call in paint. The name is also shifted down by a quarter
			// of the sprite height.
			if(!Resources.sysFont) rectItems[i] = new Rectangle(rectItems[i - 33].getRight() - iconOffX, rectItems[i - 33].y + iconOffY, 
			    myFont.stringWidth( Shop.dataItems[i - 34].name   ), myFont.getHeight());
			else{
				// This gives both PreparedText objects content before their heights are read in
				// this method.
				myFontPrep.prepareText( "SAMPLE", 100 );
				priceFontPrep.prepareText( "SAMPLE", 100);
				
				// The string width is subtracted so that left-anchored text ends at the same right
				// edge as the bitmap-font layout. The height includes 10 px of extra room.
				rectItems[i] = new Rectangle(rectItems[i - 33].getRight() - Font.getDefaultFont().stringWidth( Shop.dataItems[i - 34].name   )
					- iconOffX, rectItems[i - 33].y,
				    Font.getDefaultFont().stringWidth( Shop.dataItems[i - 34].name   ), myFontPrep.getFontHeight() + 10);				
			}
		}
		
		// Icons are placed from the cell (id i - 11), indented by the padding and pushed down by
		// one font line, or by half the prepared text height in system-font mode.
		for( int i = COMP_ID_ITEM1_ICON; i <= COMP_ID_ITEM11_ICON; i++ )
		{
			if(!Resources.sysFont) rectItems[i] = new Rectangle(rectItems[i - 11].x + iconOffX, 
                    rectItems[i - 11].y + myFont.getHeight(), 
                    sprItems[SPR_ID_BONUS_ITEMS].getWidth(), sprItems[SPR_ID_BONUS_ITEMS].getHeight());
			else rectItems[i] = new Rectangle(rectItems[i - 11].x + iconOffX, rectItems[i - 11].y + myFontPrep.getTextHeight() / 2, 
                    sprItems[SPR_ID_BONUS_ITEMS].getWidth(), sprItems[SPR_ID_BONUS_ITEMS].getHeight());
		}
		
		// Stars are placed right to left from the cell's right edge, each one a star width plus
		// padding further left. For example, with a right edge of 180, a 12 px star and padding of
		// 10, the x values are 158, 136 and 114. y is a quarter line below the name.
		for(int i = 0; i < 8; i++){
			if(!Resources.sysFont){
				rectStarItems[i * 3 + 2] = new Rectangle(rectItems[i + 1].getRight() - sprItems[SPR_ID_STAR].getWidth() - iconOffX, rectItems[i + 1 + 33].getBottom() + myFont.getHeight() / 4,
												         sprItems[SPR_ID_STAR].getWidth(), sprItems[SPR_ID_STAR].getHeight());
				rectStarItems[i * 3 + 1] = new Rectangle(rectItems[i + 1].getRight() - sprItems[SPR_ID_STAR].getWidth() * 2 - iconOffX * 2, rectItems[i + 1 + 33].getBottom() + myFont.getHeight() / 4,
				                                         sprItems[SPR_ID_STAR].getWidth(), sprItems[SPR_ID_STAR].getHeight());
				rectStarItems[i * 3] = new Rectangle(rectItems[i + 1].getRight() - sprItems[SPR_ID_STAR].getWidth() * 3 - iconOffX * 3, rectItems[i + 1 + 33].getBottom() + myFont.getHeight() / 4,
		                                             sprItems[SPR_ID_STAR].getWidth(), sprItems[SPR_ID_STAR].getHeight());
			}
			else{
				rectStarItems[i * 3 + 2] = new Rectangle(rectItems[i + 1].getRight() - sprItems[SPR_ID_STAR].getWidth() - iconOffX, rectItems[i + 1 + 33].getBottom() + myFontPrep.getTextHeight() / 4,
				                                         sprItems[SPR_ID_STAR].getWidth(), sprItems[SPR_ID_STAR].getHeight());
				rectStarItems[i * 3 + 1] = new Rectangle(rectItems[i + 1].getRight() - sprItems[SPR_ID_STAR].getWidth() * 2 - iconOffX * 2, rectItems[i + 1 + 33].getBottom() + myFontPrep.getTextHeight() / 4,
		                                                 sprItems[SPR_ID_STAR].getWidth(), sprItems[SPR_ID_STAR].getHeight());
				rectStarItems[i * 3] = new Rectangle(rectItems[i + 1].getRight() - sprItems[SPR_ID_STAR].getWidth() * 3 - iconOffX * 3, rectItems[i + 1 + 33].getBottom() + myFontPrep.getTextHeight() / 4,
                                                     sprItems[SPR_ID_STAR].getWidth(), sprItems[SPR_ID_STAR].getHeight());
			}
		}
	    
		// Each coin is right-aligned to the cell minus the padding and sits one star height plus
		// half a line below the name.
		for(int i = 0; i < 11; i++){
			 if(!Resources.sysFont){
				 rectCointItems[i] = new Rectangle(rectItems[i + 1].getRight() - Resources.resImgs[Resources.IMG_COINT_SHOP].getWidth() - iconOffX,
				                                   rectItems[i + 1 + 33].getBottom() + sprItems[SPR_ID_STAR].getHeight() + myFont.getHeight() / 2
				                                  , Resources.resImgs[Resources.IMG_COINT_SHOP].getWidth(),
				                                   Resources.resImgs[Resources.IMG_COINT_SHOP].getHeight());
			 }
			 else{
				 rectCointItems[i] = new Rectangle(rectItems[i + 1].getRight() - Resources.resImgs[Resources.IMG_COINT_SHOP].getWidth() - iconOffX,
				                                   rectItems[i + 1 + 33].getBottom() + sprItems[SPR_ID_STAR].getHeight() + myFontPrep.getTextHeight() / 2
				                                  , Resources.resImgs[Resources.IMG_COINT_SHOP].getWidth(),
								                    Resources.resImgs[Resources.IMG_COINT_SHOP].getHeight());	
			 }
		}   
		
		// Each price ends iconOffSmall px left of the coin. In bitmap mode that end is the right
		// anchor; in system-font mode the string width is subtracted for left anchoring.
		for(int i = 0; i < 11; i++){
			if(!Resources.sysFont) rectPriceItems[i] = new Rectangle(rectItems[i + 1].getRight() - Resources.resImgs[Resources.IMG_COINT_SHOP].getWidth() - iconOffX - iconOffSmall, 
					                               				    rectItems[i + 1 + 33].getBottom() + sprItems[SPR_ID_STAR].getHeight() + myFont.getHeight() / 2, 
					                               				    priceFont.stringWidth(Integer.toString(Shop.dataItems[i].price)), priceFont.getHeight());
			
			else{
				 rectPriceItems[i] = new Rectangle( rectItems[i + 1].getRight() - Resources.resImgs[Resources.IMG_COINT_SHOP].getWidth() - iconOffX - iconOffSmall - Font.getDefaultFont().stringWidth(Integer.toString(Shop.dataItems[i].price)), 
   				 								    rectItems[i + 1 + 33].getBottom() + sprItems[SPR_ID_STAR].getHeight(), 
   				 								    Font.getDefaultFont().stringWidth(Integer.toString(Shop.dataItems[i].price)), Font.getDefaultFont().getHeight() + 10);
			}
		}
		
		// Each divider spans the cell width at the cell's top, shifted right by the padding, and
		// uses the divider sprite's height.
		for(int i = COMP_ID_ITEM1_DIVIDER_H; i <= COMP_ID_ITEM11_DIVIDER_H; i++){
			rectItems[i] = new Rectangle(rectItems[i - 22].x + iconOffX, rectItems[i - 22].y, 
					                     rectItems[i - 22].width, sprItems[SPR_ID_DIVIDER_HORIZ].getHeight());
		}
	}

	/**
	 * These are the eleven cells: indices 0..5 fill rows 0..5 of the left column, and 6..10 fill
	 * rows 0..4 of the right column. For example, index 8 lands at row 2, at x = list x + half
	 * width.
	 */
	private void calculateItems() {
		for( int i = 0; i < 11; i++ )
		{
			if( i < 6 )
				rectItems[COMP_ID_ITEM1 + i] = new Rectangle( ScreenMenu.rectList.x, ScreenMenu.rectList.y + itemHeight * i, 
						 ScreenMenu.rectList.width / 2, ScreenMenu.rectList.height / 6);
			else
				rectItems[COMP_ID_ITEM1 + i] = new Rectangle( ScreenMenu.rectList.x + itemPosunRight, ScreenMenu.rectList.y + (i - 6) * itemHeight, 
						  ScreenMenu.rectList.width / 2, ScreenMenu.rectList.height / 6);
		}
	}

	public void beforeInteruption() {
		
	}

	public void afterInteruption() {
		
	}
}
