/*
 * Holds the server endpoint URLs as compile-time string constants, all under one shared base path.
 * Callers pass them as the target of WebservicePost, as LoginDialog does with validateAgent and
 * TokenService does with felonLoginRevisedUrl. The case of the path segment before each method
 * name differs between constants and is kept exactly as written.
 */
package com.project.housearrest.util;

/**
 * Each field is static final with a literal value, so the compiler inlines it into callers, and
 * changing a URL requires recompiling every class that uses it.
 */
public class WebServiceAddress {

	/**
	 * Target of TokenService's device registration post, whose reply supplies the FelonID, SSN and
	 * AgentID it stores.
	 */
	public static final String felonLoginRevisedUrl = "https://api.example/ecell/index.php/webservice/FelonLoginRevised";
	public static final String CountrieslistUrl = "https://api.example/ecell/index.php/webservice/Countrieslist";
	public static final String StatelistUrl = "https://api.example/ecell/index.php/webservice/Statelist";
	public static final String GetFelonDetails = "https://api.example/ecell/index.php/Webservice/GetFelonDetails";
	public static final String CountylistUrl = "https://api.example/ecell/index.php/webservice/Countylist";
	public static final String AddDefaultFelon2 = "https://api.example/ecell/index.php/Webservice/AddDefaultFelon2";
	public static final String AddCurrentLocation = "https://api.example/ecell/index.php/webservice/AddCurrentLocation";
	public static final String EditFelon2 = "https://api.example/ecell/index.php/Webservice/EditFelon2";
	public static final String companyListUrl = "https://api.example/ecell/index.php/Webservice/CompanyList";
	public static final String MessageScreen = "https://api.example/ecell/index.php/webservice/MessageScreen";
	public static final String Documentmsg = "https://api.example/ecell/index.php/webservice/AddDocument";
	public static final String felonScoreboard = "https://api.example/ecell/index.php/webservice/FelonScoreBoard";
	public static final String ProfileImageChange = "https://api.example/ecell/index.php/Webservice/ProfileImageChange";
	public static final String alert_authentication = "https://api.example/ecell/index.php/webservice/alertAuthentication";
	public static final String registerBLE = "https://api.example/ecell/index.php/webservice/BleConnectionStatusChange";
	public static final String pairedStatus = "https://api.example/ecell/index.php/webservice/PairedStatus";
	public static final String CheckinsCount = "https://api.example/ecell/index.php/webservice/CountRequest";
	public static final String VoluntaryCheckIn = "https://api.example/ecell/index.php/Webservice/VoluntaryCheckIn";
	public static final String MessageCheckin = "https://api.example/ecell/index.php/Webservice/MessageCheckin";
	/**
	 * Receives the felon_id and agent_password pair posted by LoginDialog.
	 */
	public static final String validateAgent = "https://api.example/ecell/index.php/webservice/validateAgent";
	public static final String GetFaceData =  "https://api.example/ecell/index.php/webservice/GetFaceData";
}
