/*
 * Tracks which keys are held down and which movement or fire actions they produce. keyPressed
 * records the key code in allPressedKeys and adds every action that key maps to into
 * allPressedActions. keyReleased removes the key and rebuilds the action set from the keys still
 * held, so an action stays active while any held key still produces it. Game code polls
 * isKeyPressed and isActionPressed, and canvas should be set before keys arrive so that device
 * game actions can be looked up.
 */
package sk.minotra.gigajump.util;

import javax.microedition.lcdui.Canvas;

public class Keys {

    // klavesy
    public static final int KEY_NULL = -9999;
    public static final int KEY_NUM0_CODE = 7;
    public static final int KEY_NUM1_CODE = 8;
    public static final int KEY_NUM2_CODE = 9;
    public static final int KEY_NUM3_CODE = 10;
    public static final int KEY_NUM4_CODE = 11;
    public static final int KEY_NUM5_CODE = 12;
    public static final int KEY_NUM6_CODE = 13;
    public static final int KEY_NUM7_CODE = 14;
    public static final int KEY_NUM8_CODE = 15;
    public static final int KEY_NUM9_CODE = 16;
    
    // "full keys"
    public static final int FK_LEFT_CODE = -6;
    public static final int FK_RIGHT_CODE = -7;
    public static final int FK_CLEAR_CODE = 18;
    public static final int FK_BACK_CODE = KEY_NULL;
    public static final int FK_ENTER_CODE = KEY_NULL;
    
    // maximalny pocet stlacenych klaves, co sludza pre kazdu istu akciu
    private static final int MAX_PRESSED_KEYS = 2;
    
    // akcie
    public static final int ACTION_NULL = 0;
    public static final int ACTION_UP = 1;
    public static final int ACTION_DOWN = 2;
    public static final int ACTION_LEFT = 3;
    public static final int ACTION_RIGHT = 4;
    public static final int ACTION_FIRE = 5; // OK, NEXT, ...
    
    // maximalny pocet pouzitych akcii, co maju istu akciu
    private static final int MAX_PRESSED_ACTIONS = 4;
    
    /**
     * Holds the codes of currently held keys, with room for MAX_PRESSED_KEYS entries. This is the
     * only source used to rebuild the action list.
     */
    private static int[] allPressedKeys = new int[MAX_PRESSED_KEYS];
    
    /**
     * Holds the actions produced by the held keys. It is derived data and is rebuilt whenever a
     * key is released.
     */
    private static int[] allPressedActions = new int[MAX_PRESSED_ACTIONS];
    
    /**
     * Used only to turn a key code into a device game action. If it is left null, the lookup's
     * NullPointerException is swallowed and only the numeric-key rules apply.
     */
    public static Canvas canvas;

    
    /**
     * Clears both arrays together so that no stale action survives without its key.
     */
    public static void resetAllPressedKeysAndActions() {
        ArrayInt.resetArray(allPressedKeys);
        ArrayInt.resetArray(allPressedActions);
    }
    
    public static void keyPressed(int KeyCode) {
        addPressedKey(KeyCode);
        addActionsByPressedKey(KeyCode);
    }
    
    /**
     * Removing a key does not simply drop its actions, because another held key may still produce
     * them. For example, holding 8 and 9 keeps UP active after 8 is released.
     */
    public static void keyReleased(int keyCode) {
        removeReleasedKey(keyCode);
        actualizeAllPressedActions();
    }
    
    public static boolean isKeyPressed(int keyCode) {
        return ArrayInt.existValue(allPressedKeys, keyCode);
    }
    
    public static boolean isActionPressed(int actionType) {
        return ArrayInt.existValue(allPressedActions, actionType);
    }
    
    public static boolean isFKLeftCode(int keyCode) {
        return keyCode == FK_LEFT_CODE;
    }
    
    public static boolean isFKRightCode(int keyCode) {
        return keyCode == FK_RIGHT_CODE;
    }
    
    /**
     * Checks both the fixed numeric-key table and the canvas game action. Corner keys count for
     * two directions: KEY_NUM1_CODE (8) gives both UP and LEFT.
     */
    public static boolean isActionGeneratedByKey(int actionType, int keyCode) {
        boolean result = false;
        int action = KEY_NULL;
        // Soft keys skip the game-action lookup, so they never generate any action.
        if (!isFKLeftCode(keyCode) && !isFKRightCode(keyCode)) {
            try {
                action = canvas.getGameAction(keyCode);
            } catch (Exception e) {
            }
        }
        switch (actionType) {
            case ACTION_UP:
                if (keyCode == KEY_NUM2_CODE || keyCode == KEY_NUM3_CODE || keyCode == KEY_NUM1_CODE || action == 19) {
                    result = true;
                }
                break;
            case ACTION_DOWN:
                if (keyCode == KEY_NUM8_CODE || keyCode == KEY_NUM9_CODE || keyCode == KEY_NUM7_CODE || action == 20) {
                    result = true;
                }
                break;
            case ACTION_LEFT:
                if (keyCode == KEY_NUM1_CODE || keyCode == KEY_NUM4_CODE || keyCode == KEY_NUM7_CODE || action == 21) {
                    result = true;
                }
                break;
            case ACTION_RIGHT:
                if (keyCode == KEY_NUM3_CODE || keyCode == KEY_NUM6_CODE || keyCode == KEY_NUM9_CODE || action == 22) {
                    result = true;
                }
                break;
            case ACTION_FIRE:
                if (keyCode == KEY_NUM5_CODE || action == 23) {
                    result = true;
                }
                break;
            default:
                break;
        }
        return result;
    }
    
    private static void addPressedKey(int keyCode) {
        ArrayInt.addValue(allPressedKeys, keyCode);
    }
    
    private static void removeReleasedKey(int keyCode) {
        ArrayInt.removeValue(allPressedKeys, keyCode);
    }
    
    /**
     * Each action is tested separately, so one key can add several actions. The unique insert
     * keeps an action listed only once when several held keys produce it.
     */
    private static void addActionsByPressedKey(int keyCode) {
        
        if (isActionGeneratedByKey(ACTION_UP, keyCode)) {
            ArrayInt.addUniqueValue(allPressedActions, ACTION_UP);
        }
        if (isActionGeneratedByKey(ACTION_DOWN, keyCode)) {
            ArrayInt.addUniqueValue(allPressedActions, ACTION_DOWN);
        }
        if (isActionGeneratedByKey(ACTION_LEFT, keyCode)) {
            ArrayInt.addUniqueValue(allPressedActions, ACTION_LEFT);
        }
        if (isActionGeneratedByKey(ACTION_RIGHT, keyCode)) {
            ArrayInt.addUniqueValue(allPressedActions, ACTION_RIGHT);
        }
        if (isActionGeneratedByKey(ACTION_FIRE, keyCode)) {
            ArrayInt.addUniqueValue(allPressedActions, ACTION_FIRE);
        }
        
    }
    
    private static void actualizeAllPressedActions() {
        // Starts from an empty action set so that actions from released keys disappear before the
        // remaining keys are mapped again.
        ArrayInt.resetArray(allPressedActions);
        for (int i = 0; i < allPressedKeys.length;i++) {
            if (allPressedKeys[i] != -9999999) {
                addActionsByPressedKey(allPressedKeys[i]);
            }
        }
    }
}
