/*
 * One purchase request passed from the game through SdkManager.pay to the dock; Dock.pay copies
 * info into platform_info before the channel-specific child_pay runs. Every field is a plain
 * string except price, which is stored as a float.
 */
package com.mellerel.entity;

public class MellerelPay {

	private String info;
	private float price;
	private String role_name;
	private String title;
	private String nums;
	private String remark;
	private String platform_info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/** The price as a whole number, which the docks send on. */
	public int getPrice() {
		// The cast truncates toward zero, so 6.99 gives 6 and -0.5 gives 0; NaN gives 0, and
		// values beyond the int range clamp to its limits.
		return (int) price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPlatform_info() {
		return platform_info;
	}

	public void setPlatform_info(String platform_info) {
		this.platform_info = platform_info;
	}
}
