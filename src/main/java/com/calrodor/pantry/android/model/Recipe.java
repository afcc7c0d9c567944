package com.calrodor.pantry.android.model;

import java.io.Serializable;

/**
 * Serializable, so it can be passed in Intent extras; every field type here is a String, int or
 * int[][], all of which serialize.
 */
public final class Recipe implements Serializable {

	private String title;
	private String subtitle;
	private String category;
	private String region;
	/**
	 * Cooking time, difficulty, calories and servings are kept as text and never parsed here, so
	 * any format the server sends is stored unchanged.
	 */
	private String cookingTime;
	private String difficulty;
	private String calories;
	private String preparation;
	private String servings;
	private String material;
	private String keyword;
	private String seasoning;
	private String cookware;
	private String nutrition;
	private String note;
	private String steps;
	private String source;
	private String tips;
	private String tags;
	private String description;
	private String imageUrl;
	private String unit;
	private String author;
	private String extra;
	/**
	 * The three int tables are stored by reference: the setters keep the caller's array and the
	 * getters hand back the same one, so changes on either side show in this recipe.
	 */
	private int[][] stepTable;
	private int[][] nutrientTable;
	private int[][] ratioTable;
	/**
	 * sortOrder defaults to 0 until setSortOrder is called, so unsorted recipes all share that
	 * value.
	 */
	private int sortOrder;

	/**
	 * createdAt is kept as the text received and is not parsed into a date here.
	 */
	private String createdAt;

	/**
	 * 职位网页地址
	 */
	private String url;

	/**
	 * @return sortOrder
	 */
	public int getSortOrder() {
		return sortOrder;
	}

	/**
	 * @return title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return keyword
	 */
	public String getKeyword() {
		return keyword;
	}

	/**
	 * @param sortOrder
	 *            要设置的 sortOrder
	 */
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * @param keyword
	 *            要设置的 keyword
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * @param nutrientTable
	 *            要设置的 nutrientTable
	 */
	public void setNutrientTable(int[][] nutrientTable) {
		// The array is not copied; later edits to it by the caller change this recipe.
		this.nutrientTable = nutrientTable;
	}

	/**
	 * @return subtitle
	 */
	public String getSubtitle() {
		return subtitle;
	}

	/**
	 * @param subtitle
	 *            要设置的 subtitle
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * @param stepTable
	 *            要设置的 stepTable
	 */
	public void setStepTable(int[][] stepTable) {
		// The array is not copied; later edits to it by the caller change this recipe.
		this.stepTable = stepTable;
	}

	/**
	 * @return unit
	 */
	public String getUnit() {
		return unit;
	}

	/**
	 * @param unit
	 *            要设置的 unit
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * @param ratioTable
	 *            要设置的 ratioTable
	 */
	public void setRatioTable(int[][] ratioTable) {
		// ratioTable can be set but has no getter in this class.
		this.ratioTable = ratioTable;
	}

	/**
	 * @return nutrientTable
	 */
	public int[][] getNutrientTable() {
		// Returns the stored array itself, not a copy, so writing into it changes this recipe.
		return nutrientTable;
	}

	/**
	 * @param description
	 *            要设置的 description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return stepTable
	 */
	public int[][] getStepTable() {
		// Returns the stored array itself, not a copy, so writing into it changes this recipe.
		return stepTable;
	}

	/**
	 * @param category
	 *            要设置的 category
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * @return description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param cookingTime
	 *            要设置的 cookingTime
	 */
	public void setCookingTime(String cookingTime) {
		this.cookingTime = cookingTime;
	}

	/**
	 * @return category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @param region
	 *            要设置的 region
	 */
	public void setRegion(String region) {
		this.region = region;
	}

	/**
	 * @return cookingTime
	 */
	public String getCookingTime() {
		return cookingTime;
	}

	/**
	 * @param material
	 *            要设置的 material
	 */
	public void setMaterial(String material) {
		this.material = material;
	}

	/**
	 * @return region
	 */
	public String getRegion() {
		return region;
	}

	/**
	 * @param note
	 *            要设置的 note
	 */
	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * @return material
	 */
	public String getMaterial() {
		return material;
	}

	/**
	 * @param source
	 *            要设置的 source
	 */
	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * @return note
	 */
	public String getNote() {
		return note;
	}

	/**
	 * @param tags
	 *            要设置的 tags
	 */
	public void setTags(String tags) {
		this.tags = tags;
	}

	/**
	 * @return source
	 */
	public String getSource() {
		return source;
	}

	/**
	 * @param author
	 *            要设置的 author
	 */
	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * @return tags
	 */
	public String getTags() {
		return tags;
	}

	/**
	 * @param seasoning
	 *            要设置的 seasoning
	 */
	public void setSeasoning(String seasoning) {
		this.seasoning = seasoning;
	}

	/**
	 * @return author
	 */
	public String getAuthor() {
		return author;
	}

	/**
	 * @param calories
	 *            要设置的 calories
	 */
	public void setCalories(String calories) {
		this.calories = calories;
	}

	/**
	 * @return seasoning
	 */
	public String getSeasoning() {
		return seasoning;
	}

	/**
	 * @param steps
	 *            要设置的 steps
	 */
	public void setSteps(String steps) {
		this.steps = steps;
	}

	/**
	 * @return calories
	 */
	public String getCalories() {
		return calories;
	}

	/**
	 * @param servings
	 *            要设置的 servings
	 */
	public void setServings(String servings) {
		this.servings = servings;
	}

	/**
	 * @return steps
	 */
	public String getSteps() {
		return steps;
	}

	/**
	 * @param tips
	 *            要设置的 tips
	 */
	public void setTips(String tips) {
		this.tips = tips;
	}

	/**
	 * @return servings
	 */
	public String getServings() {
		return servings;
	}

	/**
	 * @param preparation
	 *            要设置的 preparation
	 */
	public void setPreparation(String preparation) {
		this.preparation = preparation;
	}

	/**
	 * @return tips
	 */
	public String getTips() {
		return tips;
	}

	/**
	 * @param nutrition
	 *            要设置的 nutrition
	 */
	public void setNutrition(String nutrition) {
		this.nutrition = nutrition;
	}

	/**
	 * @return preparation
	 */
	public String getPreparation() {
		return preparation;
	}

	/**
	 * @param cookware
	 *            要设置的 cookware
	 */
	public void setCookware(String cookware) {
		this.cookware = cookware;
	}

	/**
	 * @return nutrition
	 */
	public String getNutrition() {
		return nutrition;
	}

	/**
	 * @param imageUrl
	 *            要设置的 imageUrl
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @return cookware
	 */
	public String getCookware() {
		return cookware;
	}

	/**
	 * @param difficulty
	 *            要设置的 difficulty
	 */
	public void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
	}

	/**
	 * @return imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @param extra
	 *            要设置的 extra
	 */
	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * @return difficulty
	 */
	public String getDifficulty() {
		return difficulty;
	}

	/**
	 * @param createdAt
	 *            要设置的 createdAt
	 */
	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	/**
	 * @return extra
	 */
	public String getExtra() {
		return extra;
	}

	/**
	 * @param title
	 *            要设置的 title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return createdAt
	 */
	public String getCreatedAt() {
		return createdAt;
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
