/*
 * User record exchanged with the server and stored as JSON by UserDao. Gson reads and writes the
 * private fields directly, so the field names are the JSON keys.
 */
package cn.com.tx.aus.dao.domain;

public class UserDo {
	private Long uid;
	private String password;
	private String nick;
	private Integer sex;
	/**
	 * Milliseconds since the epoch, the form DatePickDialog produces.
	 */
	private Long birth;
	/**
	 * Area codes in the form CityPicker returns, such as 440000, 440100 and 440106.
	 */
	private Integer province, city, district;
	private String face;
	private Integer bright;

	public Long getUid() { return uid; }
	public String getPassword() { return password; }
	public void setNick(String nick) { this.nick = nick; }
	public Integer getSex() { return sex; }
	public void setSex(Integer sex) { this.sex = sex; }
	public Long getBirth() { return birth; }
	public void setBirth(Long birth) { this.birth = birth; }
	public Integer getProvince() { return province; }
	public void setProvince(Integer province) { this.province = province; }
	public void setCity(Integer city) { this.city = city; }
	public void setDistrict(Integer district) { this.district = district; }
	public void setFace(String face) { this.face = face; }
	public void setBright(Integer bright) { this.bright = bright; }
}
