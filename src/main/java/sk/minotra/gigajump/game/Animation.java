package sk.minotra.gigajump.game;

/**
 * Steps through a list of frames, one step every delay + 1 ticks, and writes the frame into its
 * PaintArea.
 */
public class Animation {

	private final int[] frames;
	private final int delay;
	private PaintArea target;
	private int index;
	private long wait;
	private boolean loop;
	private boolean running;

	public Animation(int[] frames, int delay) {
		this.frames = frames;
		this.delay = delay;
	}

	/** Starts again from frame index start; the first step comes after startDelay more ticks. */
	public void startAnimation(PaintArea target, int start, boolean loop, long startDelay) {
		this.target = target;
		this.index = start;
		this.loop = loop;
		this.wait = -startDelay;
		this.running = true;
		target.frame = frames[start];
	}

	/** One tick; false while it runs, true once it has finished or was never started. */
	public boolean animation() {
		if (!running)
			return true;
		if (wait++ >= delay) {
			wait = 0;
			if (index + 1 < frames.length)
				index++;
			else if (loop)
				index = 0;
			else
				running = false;
			target.frame = frames[index];
		}
		return !running;
	}

	public void stopAnimation() {
		running = false;
	}
}
