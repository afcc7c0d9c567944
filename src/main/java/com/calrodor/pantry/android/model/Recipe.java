package com.calrodor.pantry.android.model;

import java.io.Serializable;

/**
 * Serializable, so it can be passed in Intent extras; every field type here is a String, int or
 * int[][], all of which serialize.
 */
public final class Recipe implements Serializable {

	private String title;
	private String status;
	private String job;
	private String jobClass;
	/**
	 * Company, job type, experience and language are kept as text and never parsed here, so
	 * any format the server sends is stored unchanged.
	 */
	private String company;
	private String jobType;
	private String experience;
	private String computerLevel;
	private String language;
	private String age;
	private String remark;
	private String homeAddress;
	private String updateTime;
	private String salary;
	private String industry;
	private String education;
	private String professional;
	private String peopleNum;
	private String sex;
	private String jobId;
	private String origin;
	private String content;
	private String jobAddress;
	private String workTitle;
	/**
	 * The three int tables are stored by reference: the setters keep the caller's array and the
	 * getters hand back the same one, so changes on either side show in this recipe.
	 */
	private int[][] companyIndex;
	private int[][] jobIndex;
	private int[][] contentIndex;
	/**
	 * readFlag defaults to 0 (unread) until setReadFlag(1) marks the job as read.
	 */
	private int readFlag;

	/**
	 * expired is kept as the text received and is not parsed into a date here.
	 */
	private String expired;

	/**
	 * 职位网页地址
	 */
	private String url;

	/**
	 * @return readFlag
	 */
	public int getReadFlag() {
		return readFlag;
	}

	/**
	 * @return title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return remark
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * @param readFlag
	 *            要设置的 readFlag
	 */
	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}

	/**
	 * @param remark
	 *            要设置的 remark
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * @param jobIndex
	 *            要设置的 jobIndex
	 */
	public void setJobIndex(int[][] jobIndex) {
		// The array is not copied; later edits to it by the caller change this recipe.
		this.jobIndex = jobIndex;
	}

	/**
	 * @return status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            要设置的 status
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @param companyIndex
	 *            要设置的 companyIndex
	 */
	public void setCompanyIndex(int[][] companyIndex) {
		// The array is not copied; later edits to it by the caller change this recipe.
		this.companyIndex = companyIndex;
	}

	/**
	 * @return content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param content
	 *            要设置的 content
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @param contentIndex
	 *            要设置的 contentIndex
	 */
	public void setContentIndex(int[][] contentIndex) {
		// contentIndex can be set but has no getter in this class.
		this.contentIndex = contentIndex;
	}

	/**
	 * @return jobIndex
	 */
	public int[][] getJobIndex() {
		// Returns the stored array itself, not a copy, so writing into it changes this recipe.
		return jobIndex;
	}

	/**
	 * @param jobId
	 *            要设置的 jobId
	 */
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	/**
	 * @return companyIndex
	 */
	public int[][] getCompanyIndex() {
		// Returns the stored array itself, not a copy, so writing into it changes this recipe.
		return companyIndex;
	}

	/**
	 * @param job
	 *            要设置的 job
	 */
	public void setJob(String job) {
		this.job = job;
	}

	/**
	 * @return jobId
	 */
	public String getJobId() {
		return jobId;
	}

	/**
	 * @param company
	 *            要设置的 company
	 */
	public void setCompany(String company) {
		this.company = company;
	}

	/**
	 * @return job
	 */
	public String getJob() {
		return job;
	}

	/**
	 * @param jobClass
	 *            要设置的 jobClass
	 */
	public void setJobClass(String jobClass) {
		this.jobClass = jobClass;
	}

	/**
	 * @return company
	 */
	public String getCompany() {
		return company;
	}

	/**
	 * @param age
	 *            要设置的 age
	 */
	public void setAge(String age) {
		this.age = age;
	}

	/**
	 * @return jobClass
	 */
	public String getJobClass() {
		return jobClass;
	}

	/**
	 * @param industry
	 *            要设置的 industry
	 */
	public void setIndustry(String industry) {
		this.industry = industry;
	}

	/**
	 * @return age
	 */
	public String getAge() {
		return age;
	}

	/**
	 * @param professional
	 *            要设置的 professional
	 */
	public void setProfessional(String professional) {
		this.professional = professional;
	}

	/**
	 * @return industry
	 */
	public String getIndustry() {
		return industry;
	}

	/**
	 * @param sex
	 *            要设置的 sex
	 */
	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * @return professional
	 */
	public String getProfessional() {
		return professional;
	}

	/**
	 * @param jobAddress
	 *            要设置的 jobAddress
	 */
	public void setJobAddress(String jobAddress) {
		this.jobAddress = jobAddress;
	}

	/**
	 * @return sex
	 */
	public String getSex() {
		return sex;
	}

	/**
	 * @param homeAddress
	 *            要设置的 homeAddress
	 */
	public void setHomeAddress(String homeAddress) {
		this.homeAddress = homeAddress;
	}

	/**
	 * @return jobAddress
	 */
	public String getJobAddress() {
		return jobAddress;
	}

	/**
	 * @param experience
	 *            要设置的 experience
	 */
	public void setExperience(String experience) {
		this.experience = experience;
	}

	/**
	 * @return homeAddress
	 */
	public String getHomeAddress() {
		return homeAddress;
	}

	/**
	 * @param education
	 *            要设置的 education
	 */
	public void setEducation(String education) {
		this.education = education;
	}

	/**
	 * @return experience
	 */
	public String getExperience() {
		return experience;
	}

	/**
	 * @param language
	 *            要设置的 language
	 */
	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * @return education
	 */
	public String getEducation() {
		return education;
	}

	/**
	 * @param peopleNum
	 *            要设置的 peopleNum
	 */
	public void setPeopleNum(String peopleNum) {
		this.peopleNum = peopleNum;
	}

	/**
	 * @return language
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * @param computerLevel
	 *            要设置的 computerLevel
	 */
	public void setComputerLevel(String computerLevel) {
		this.computerLevel = computerLevel;
	}

	/**
	 * @return peopleNum
	 */
	public String getPeopleNum() {
		return peopleNum;
	}

	/**
	 * @param salary
	 *            要设置的 salary
	 */
	public void setSalary(String salary) {
		this.salary = salary;
	}

	/**
	 * @return computerLevel
	 */
	public String getComputerLevel() {
		return computerLevel;
	}

	/**
	 * @param updateTime
	 *            要设置的 updateTime
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * @return salary
	 */
	public String getSalary() {
		return salary;
	}

	/**
	 * @param origin
	 *            要设置的 origin
	 */
	public void setOrigin(String origin) {
		this.origin = origin;
	}

	/**
	 * @return updateTime
	 */
	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param jobType
	 *            要设置的 jobType
	 */
	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	/**
	 * @return origin
	 */
	public String getOrigin() {
		return origin;
	}

	/**
	 * @param workTitle
	 *            要设置的 workTitle
	 */
	public void setWorkTitle(String workTitle) {
		this.workTitle = workTitle;
	}

	/**
	 * @return jobType
	 */
	public String getJobType() {
		return jobType;
	}

	/**
	 * @param expired
	 *            要设置的 expired
	 */
	public void setExpired(String expired) {
		this.expired = expired;
	}

	/**
	 * @return workTitle
	 */
	public String getWorkTitle() {
		return workTitle;
	}

	/**
	 * @param title
	 *            要设置的 title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return expired
	 */
	public String getExpired() {
		return expired;
	}

	/**
	 * @param url
	 *            要设置的 url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return url
	 */
	public String getUrl() {
		return url;
	}

}
