package de.obterel.keple;

/**
 * Receives the game's analytics events. The platform that starts the game hands one in; Keple
 * reports nothing without it.
 */
public interface IAnalyticsReporter {
	public void submitEvent(String event, P... params);
	public void submitException(Exception e);

	/**
	 * One named int parameter of an event, e.g. the level index.
	 */
	public static class P {
		public final String name;
		public final int value;

		public P(String name, int value) {
			this.name = name;
			this.value = value;
		}
	}
}
