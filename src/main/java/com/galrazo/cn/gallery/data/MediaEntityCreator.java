/*
 * Supplies the Parcelable creator for MediaEntity: it rebuilds each entity through MediaEntity's
 * Parcel constructor and allocates typed MediaEntity arrays for both interface methods.
 */
package com.galrazo.cn.gallery.data;

import android.os.Parcel;
import android.os.Parcelable;

class MediaEntityCreator implements Parcelable.Creator
{
	@Override
	public Object createFromParcel( Parcel parcel )
	{
		return parseEntity( parcel );
	}

	@Override
	public Object[] newArray( int size )
	{
		return newEntityArray( size );
	}
	
	public MediaEntity[] newEntityArray( int size )
	{
		return new MediaEntity[size];
	}
	
	public MediaEntity parseEntity( Parcel parcel )
	{
		return new MediaEntity( parcel );
	}
}
