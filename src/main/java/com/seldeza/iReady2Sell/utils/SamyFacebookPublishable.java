package com.seldeza.iReady2Sell.utils;

/**
 * Interface zur Definition einer Publizierbaren Facebook Nachricht.
 *
 */
public interface SamyFacebookPublishable {

	/**
	 * Gibt den Titel des Editierbaren Textelements der Publishdialogs auf
	 * facebook zurück. (meistens &quot;Erzähle deinen Freunden daüber&quot;)
	 *
	 * @return Titel des Editierbaren Textelements der Publishdialogs auf
	 *         facebook zurück. (meistens &quot;Erzähle deinen Freunden
	 *         daüber&quot;)
	 */
	public String getPublishableName();

	/**
	 * Gibt den EMPFOHLENEN Caption Text (linker Bereich unterm Bild) des
	 * Facebook Publishdialogs zurück. Kann benutzerabhängig geändert werden.
	 *
	 * @return Eine Beschreibende (empfohlene) Caption für den Facebook
	 *         Publishdialog
	 */
	public String getPublishableCaption();

	/**
	 * Gibt die EMPFOHLENE Nachricht des Posts in Facebook zurück
	 * (Rechter Text) . Der Text kann benutzerabhängig geändert
	 * werden.
	 *
	 * @return Eine Beschreibung der publizierbaren Facebook nachricht
	 */
	public String getPublishableDescription();

	/**
	 * Gibt die URL zurück, welche bei <b>{@link #allowRepublish()} == true</b>
	 * nochmals neu publiziert werden kann. Bei <b>{@link #allowRepublish()} ==
	 * false</b> kann eine beliebige URL zurückgegeben werden.
	 *
	 * @return URL, welche publiziert werden kann, oder
	 *         willkürliche URL bei <b>{@link #allowRepublish()} == false</b>
	 */
	public String getPublishableLink();

	/**
	 * Gibt die URL zu einem Bild zurück, welches zusammen mit der Facebook
	 * nachricht mitpublisert wird.
	 *
	 * @return URL mit einem Bild, welches dem Facebook Post mitgegeben werden soll.
	 */
	public String getPublishablePicture();

	/**
	 * Gibt zurück, ob eine bereits gesendete Nachricht nochmals publiziert werden kann.
	 *
	 * @return <b>true</b>, falls diese Nachricht nochmals publiziert werden kann, sonst <b>false</b>
	 */
	public boolean allowRepublish();
	
	/**
	 * Gibt zurück, ob die Nachricht bereits auf Facebook publiziert wurde
	 *
	 * @return Wahr, wenn die Nachricht bereits auf Facebook publiziert wurde, sonst falsch
	 */
	public boolean hasBeenPublishOnFacebook();
}
