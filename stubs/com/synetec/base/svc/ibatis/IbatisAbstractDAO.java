package com.synetec.base.svc.ibatis;

import org.springframework.orm.ibatis.SqlMapClientTemplate;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Stand-in for the maker's base library (com.synetec.base), which cannot be had: the base of the
 * iBATIS DAOs, handing on to Spring's SqlMapClientDaoSupport (set its sqlMapClient).
 */
public abstract class IbatisAbstractDAO extends SqlMapClientDaoSupport {

	/**
	 * The template through which the DAO runs its mapped statements.
	 */
	public SqlMapClientTemplate getDatabaseClient() {
		return getSqlMapClientTemplate();
	}
}
