package sk.minotra.gigajump;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import inlogic.android.app.InlogicMidletActivity;
import sk.minotra.gigajump.game.Game;
import sk.minotra.gigajump.game.Shop;

/**
 * The game's record stores, kept as files in the app's private storage. Store 0 holds the
 * progress in one record: the coins, the best height, each shop item's level and price, and the
 * top heights.
 */
public class RMSObjects {

	private static final int VERSION = 1;

	public static Game game = new Game();
	public static RMSObjects[] rmsConnects = { new RMSObjects(0) };

	private final int id;

	private RMSObjects(int id) {
		this.id = id;
	}

	public static void createRMSConnect(int id) {
		if (rmsConnects[id] == null)
			rmsConnects[id] = new RMSObjects(id);
	}

	private File file() {
		return new File(InlogicMidletActivity.DEFAULT_ACTIVITY.getFilesDir(), "rms" + id);
	}

	public boolean isExist() {
		return file().exists();
	}

	public void create() {
		try {
			file().createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void delete() {
		file().delete();
	}

	/** Writes the progress; the run in play is not touched. */
	public void save() {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file()))) {
			out.writeInt(VERSION);
			out.writeInt(Game.collectCoin);
			out.writeInt(Game.playerMaxHeigh);
			out.writeInt(Shop.dataItems.length);
			for (int i = 0; i < Shop.dataItems.length; i++) {
				out.writeInt(Shop.dataItems[i] == null ? 0 : Shop.dataItems[i].level);
				out.writeInt(Shop.dataItems[i] == null ? 0 : Shop.dataItems[i].price);
			}
			int[] scores = game.getTopScores();
			out.writeInt(scores.length);
			for (int i = 0; i < scores.length; i++)
				out.writeInt(scores[i]);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the progress back into the objects that exist, the shop's items among them; the run in
	 * play is not touched. False when there is no store or it can't be read.
	 */
	public boolean load() {
		if (!isExist())
			return false;
		try (DataInputStream in = new DataInputStream(new FileInputStream(file()))) {
			if (in.readInt() != VERSION)
				return false;
			int coins = in.readInt();
			int maxHeight = in.readInt();
			int items = in.readInt();
			int[] levels = new int[items];
			int[] prices = new int[items];
			for (int i = 0; i < items; i++) {
				levels[i] = in.readInt();
				prices[i] = in.readInt();
			}
			int[] scores = new int[in.readInt()];
			for (int i = 0; i < scores.length; i++)
				scores[i] = in.readInt();
			Game.collectCoin = coins;
			Game.playerMaxHeigh = maxHeight;
			for (int i = 0; i < Math.min(items, Shop.dataItems.length); i++) {
				if (Shop.dataItems[i] != null) {
					Shop.dataItems[i].level = levels[i];
					Shop.dataItems[i].price = prices[i];
				}
			}
			game.setTopScores(scores);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
