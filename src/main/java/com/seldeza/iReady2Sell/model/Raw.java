package com.seldeza.iReady2Sell.model;

import java.io.Serializable;

/**
 * Untyped holder of ten slots. Callers must agree which slot holds what and cast on read.
 * Serializing it also serializes the stored objects, so each must be Serializable or writing
 * throws NotSerializableException.
 */
public class Raw implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable as long as the fields are compatible.
	 */
	private static final long serialVersionUID = -720507981100012062L;

	/**
	 * Every slot starts as null, and getters return null until set.
	 */
	private Object valueOne = null, valueTwo = null, valueThree = null,
			valueFour = null, valueFive = null, valuesix = null, valueSeven = null,
			valueEight = null, valueNine = null, valueTen = null;

	/**
	 * @return the valueOne
	 */
	public Object getValueOne() {
		return valueOne;
	}

	/**
	 * @param valueOne
	 *          the valueOne to set
	 */
	public void setValueOne(Object valueOne) {
		this.valueOne = valueOne;
	}

	/**
	 * @return the valueTwo
	 */
	public Object getValueTwo() {
		return valueTwo;
	}

	/**
	 * @param valueTwo
	 *          the valueTwo to set
	 */
	public void setValueTwo(Object valueTwo) {
		this.valueTwo = valueTwo;
	}

	/**
	 * @return the valueThree
	 */
	public Object getValueThree() {
		return valueThree;
	}

	/**
	 * @param valueThree
	 *          the valueThree to set
	 */
	public void setValueThree(Object valueThree) {
		this.valueThree = valueThree;
	}

	/**
	 * @return the valueFour
	 */
	public Object getValueFour() {
		return valueFour;
	}

	/**
	 * @param valueFour
	 *          the valueFour to set
	 */
	public void setValueFour(Object valueFour) {
		this.valueFour = valueFour;
	}

	/**
	 * @return the valueFive
	 */
	public Object getValueFive() {
		return valueFive;
	}

	/**
	 * @param valueFive
	 *          the valueFive to set
	 */
	public void setValueFive(Object valueFive) {
		this.valueFive = valueFive;
	}

	/**
	 * @return the valuesix
	 */
	public Object getValuesix() {
		return valuesix;
	}

	/**
	 * @param valuesix
	 *          the valuesix to set
	 */
	public void setValuesix(Object valuesix) {
		this.valuesix = valuesix;
	}

	/**
	 * @return the valueSeven
	 */
	public Object getValueSeven() {
		return valueSeven;
	}

	/**
	 * @param valueSeven
	 *          the valueSeven to set
	 */
	public void setValueSeven(Object valueSeven) {
		this.valueSeven = valueSeven;
	}

	/**
	 * @return the valueEight
	 */
	public Object getValueEight() {
		return valueEight;
	}

	/**
	 * @param valueEight
	 *          the valueEight to set
	 */
	public void setValueEight(Object valueEight) {
		this.valueEight = valueEight;
	}

	/**
	 * @return the valueNine
	 */
	public Object getValueNine() {
		return valueNine;
	}

	/**
	 * @param valueNine
	 *          the valueNine to set
	 */
	public void setValueNine(Object valueNine) {
		this.valueNine = valueNine;
	}

	/**
	 * @return the valueTen
	 */
	public Object getValueTen() {
		return valueTen;
	}

	/**
	 * @param valueTen
	 *          the valueTen to set
	 */
	public void setValueTen(Object valueTen) {
		this.valueTen = valueTen;
	}

}
