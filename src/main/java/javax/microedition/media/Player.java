package javax.microedition.media;

/** A music player. getState() is 4 while it plays. */
public interface Player {

	int PREFETCHED = 3;
	int STARTED = 4;

	int getState();

	void setMediaTime(long now) throws MediaException;

	/** -1 loops forever. */
	void setLoopCount(int count);

	void prefetch() throws MediaException;

	void start() throws MediaException;

	void stop() throws MediaException;
}
