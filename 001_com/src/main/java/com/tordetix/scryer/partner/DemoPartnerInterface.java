/*
 * Minimal partner whose login and logout commands return "success".
 */
package com.tordetix.scryer.partner;

public class DemoPartnerInterface extends PartnerInterface {
	public String login() {
		return "success";
	}

	public String logout() {
		return "success";
	}

}
