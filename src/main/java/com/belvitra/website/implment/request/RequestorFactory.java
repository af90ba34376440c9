/*
 * Caches one IRequestor per class in a shared static map, creating it on first request with the
 * class's no-argument constructor, so later calls with the same class return that same instance.
 */
package com.belvitra.website.implment.request;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestorFactory {

	public static Map<Class,IRequestor> map =new LinkedHashMap<Class, IRequestor>();
	
	public static IRequestor getRequestor(Class<? extends IRequestor> clazz) throws InstantiationException, IllegalAccessException{
		IRequestor loader = map.get(clazz);
		if(loader==null){
			regit(clazz.newInstance());
		}
		return map.get(clazz);
	}
	
	private static void regit(IRequestor loder){
		map.put(loder.getClass(), loder);
	}
	
	public static Collection<IRequestor> getAll(){
		return map.values();
	}
	
}
