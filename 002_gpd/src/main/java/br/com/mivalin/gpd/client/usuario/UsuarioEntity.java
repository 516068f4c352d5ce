/*
 * JPA entity for the USUARIO table and the IUser the framework checks passwords against. Ids come
 * from SEQ_USUARIO_ID one value at a time; login, nome and senha map to same-named columns and the
 * last access time to ultimo_acesso. Password checks go through senhaValida, which compares MD5
 * digests rather than plain text.
 */
package br.com.mivalin.gpd.client.usuario;

import br.com.jarch.core.annotation.JArchConfiguration;
import br.com.jarch.core.crud.entity.CrudEntity;
import br.com.jarch.core.model.IUser;
import br.com.jarch.util.Md5Utils;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.Serializable;
import java.util.Date;

/**
 * A GPD user, created on first login with nome = login and no password.
 */
@Entity
@Table(name = "USUARIO")
@SequenceGenerator(name = "UsuarioIdSequence", sequenceName = "SEQ_USUARIO_ID", allocationSize = 1)
@JArchConfiguration(ignorePatternsObjetcsDataBase = true, generateFilterSelection = false)
public class UsuarioEntity extends CrudEntity implements IUser, Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "UsuarioIdSequence")
	private Long id;

	/**
	 * Login is mapped without a unique constraint here, so uniqueness depends on the database and
	 * callers.
	 */
	private String login;

	private String nome;

	/**
	 * MD5 of the password, or null when the user never set one.
	 */
	private String senha;

	/**
	 * TIMESTAMP keeps the time of the last access, not only its day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "ultimo_acesso")
	private Date ultimoAcesso;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	@Override
	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public void setUltimoAcesso(Date ultimoAcesso) {
		this.ultimoAcesso = ultimoAcesso;
	}

	/**
	 * Hashes the candidate with Md5Utils.generate and compares it with the stored digest; a null
	 * stored password returns false at once, so a user who never set one can never pass this
	 * check.
	 */
	@Override
	public boolean senhaValida(String senha) {
		return this.senha != null && this.senha.equals(Md5Utils.generate(senha));
	}

}
