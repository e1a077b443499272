package sk.minotra.gigajump;

/** The game's texts; they are read through Resources.resTexts. */
public class ResTexts {
}
