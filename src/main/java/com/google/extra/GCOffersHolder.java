/*
 * Holds the single GCOffers instance, created when this holder class is first used.
 */
package com.google.extra;

final class GCOffersHolder
{
	static final GCOffers INSTANCE = new GCOffers();
}
